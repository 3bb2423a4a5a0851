/*
 * Base for the per-loader start tests: play launches a separate JVM running the host class on the
 * test's temporary game folder, feeds it a script of commands on standard input and returns
 * everything it printed, and config reads the client config file that run left behind. Call play
 * before config, since the file only exists once the host has written it. The test below runs
 * again in every module that extends this class.
 */
package com.norlezo.doyafreehandslot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the mod through a loader's start in the stand-in host, on the class path of the module
 * that extends this, and plays commands as the player.
 */
public abstract class StartTest {
    /**
     * JUnit gives each test a new empty folder, so every play starts as a first run with no config
     * file.
     */
    @TempDir
    protected Path game;

    protected String play(String... commands) throws IOException, InterruptedException {
        // The child reuses the running JDK's java binary and this test's class path, so it loads
        // the same compiled mod classes. Merging stderr into stdout lets a crash trace appear in
        // the failure message.
        Process host = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("agent"), "-cp", System.getProperty("java.class.path"),
                "standin.Host", game.toString()).redirectErrorStream(true).start();
        // Commands are joined by newlines with no trailing one, so the last command arrives
        // without a terminator. With no commands the input is empty.
        host.getOutputStream().write(String.join("\n", commands).getBytes(StandardCharsets.UTF_8));
        // Closing stdin marks the end of the script; without it, a host that reads to the end
        // would never exit.
        host.getOutputStream().close();
        // Reading all output before waitFor drains the pipe, so the child cannot block on a full
        // output buffer.
        String output = new String(host.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, host.waitFor(), output);
        return output;
    }

    protected String config() throws IOException {
        return Files.readString(game.resolve("config/doyafreehandslot-client.toml"));
    }

    /**
     * Worked layout: each border is 16 wide starting at x = 72 + 20 × (slot − 1), so slot 1 gives
     * 72..88 and slot 3 gives 112..128. The torch skips reserved slots 1 and 3 and lands in slot
     * 2. After leave the player is vanilla, so slot 1 takes stone. On join the stone is moved to
     * slot 4, the first free unreserved slot.
     */
    @Test
    void keysReserveSlotsThatTheServerKeepsAndTheHotbarShows() throws Exception {
        String output = play("press key.doyafreehandslot.toggle", "select 3", "press key.doyafreehandslot.toggle_selected_slot",
                "pickup minecraft:torch 5", "place 3 minecraft:stone 1", "hud", "inv",
                // Leaving makes the server forget the player, and joining again sends it everything.
                "leave", "place 1 minecraft:stone 1", "join", "inv");
        assertTrue(output.contains("""
                > press key.doyafreehandslot.toggle
                action bar: Free hand slots enabled
                > select 3
                > press key.doyafreehandslot.toggle_selected_slot
                action bar: Hotbar slot 3 reserved
                > pickup minecraft:torch 5
                > place 3 minecraft:stone 1
                refused
                > hud
                fill 72,220 to 88,221 color FF4FC3F7
                fill 72,235 to 88,236 color FF4FC3F7
                fill 72,221 to 73,235 color FF4FC3F7
                fill 87,221 to 88,235 color FF4FC3F7
                fill 112,220 to 128,221 color FF4FC3F7
                fill 112,235 to 128,236 color FF4FC3F7
                fill 112,221 to 113,235 color FF4FC3F7
                fill 127,221 to 128,235 color FF4FC3F7
                > inv
                slot 2: 5 minecraft:torch
                > leave
                > place 1 minecraft:stone 1
                placed
                > join
                > inv
                slot 2: 5 minecraft:torch
                slot 4: 1 minecraft:stone
                """), output);
        // The reservation made by key press is saved to the file, not only sent to the server.
        assertTrue(config().contains("[slot3]\n\t#Reserve Hotbar Slot 3 when the master switch is enabled.\n\t#Disabled slots always behave like vanilla.\n\tenabled = true"));
    }
}
