/*
 * Fabric runs of the inherited host. Each test starts from an empty or hand-written game folder,
 * plays a command script and checks the printed lines and the config file left behind. The tests
 * cover first-run defaults, allowing and disallowing the held item, keys that are ignored, a
 * hand-edited config read on join, and enabling on a full inventory.
 */
package com.norlezo.doyafreehandslot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class FabricStartTest extends StartTest {
    @Test
    void firstRunWritesTheDefaultConfig() throws Exception {
        // A run with no commands still writes the default config.
        play();
        assertTrue(config().startsWith("[general]\n\t#Master switch for Doya Free Hand Slot.\n"), config());
        // The master switch defaults to off, and a blank line separates [general] from [slot1].
        assertTrue(config().contains("\tenabled = false\n\n[slot1]"), config());
        assertTrue(config().contains("[slot9]"), config());
    }

    @Test
    void heldItemIsAllowedThenDisallowedAndMovedOut() throws Exception {
        // Trace: the torch goes to slot 1 while the player is disabled, and the item key allows it
        // there. Enabling then reserves slot 1 but keeps the torch. Disallowing it makes
        // enforcement move the torch to slot 2.
        String output = play("pickup minecraft:torch 5", "press key.doyafreehandslot.toggle_selected_item",
                "press key.doyafreehandslot.toggle", "inv", "press key.doyafreehandslot.toggle_selected_item", "inv");
        assertTrue(output.contains("""
                action bar: minecraft:torch allowed in hotbar slot 1
                > press key.doyafreehandslot.toggle
                action bar: Free hand slots enabled
                > inv
                slot 1: 5 minecraft:torch
                > press key.doyafreehandslot.toggle_selected_item
                action bar: minecraft:torch no longer allowed in hotbar slot 1
                > inv
                slot 2: 5 minecraft:torch
                """), output);
    }

    @Test
    void keysNeedAHeldItemAndNoOpenScreen() throws Exception {
        // The three ticks let any queued click be handled, showing the press made while the screen
        // was open was dropped. The unknown key only prints an error, since play still requires
        // exit code 0.
        String output = play("press key.doyafreehandslot.toggle_selected_item", "screen open",
                "press key.doyafreehandslot.toggle", "tick 3", "press key.doyafreehandslot.unknown");
        assertTrue(output.contains("action bar: Hotbar slot 1 is empty: hold the item to allow"), output);
        assertFalse(output.contains("enabled"), output);
        assertTrue(output.contains("error: no key mapping key.doyafreehandslot.unknown is registered"), output);
        // The failed press on an empty slot added nothing to any list.
        assertTrue(config().contains("allowedItems = []"), config());
    }

    @Test
    void handEditedConfigIsReadWithoutAMessageOnJoining() throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/doyafreehandslot-client.toml"), """
                [general]
                enabled = true
                [slot2]
                enabled = true
                allowedItems = [
                    'minecraft:torch',
                    "Bad Id",
                    "minecraft:torch",
                ]
                """);
        // The torch lands in slot 2, reserved and allowing it; the stone skips slots 1 and 2.
        // Eight fills are 4 edges × 2 slots, and slot 2 starts at x = 92.
        String output = play("pickup minecraft:torch 5", "pickup minecraft:stone 3", "hud", "inv",
                "select 2", "press key.doyafreehandslot.toggle_selected_item");
        // A config read on join turns the switch on without the message a key press shows.
        assertFalse(output.contains("Free hand slots"), output);
        assertEquals(8, output.split("fill ").length - 1, output);
        assertTrue(output.contains("fill 72,220 to 88,221 color FF4FC3F7\n") && output.contains("fill 92,220 to 108,221 color FF4FC3F7\n"), output);
        assertTrue(output.contains("> inv\nslot 2: 5 minecraft:torch\nslot 3: 3 minecraft:stone\n"), output);
        assertTrue(output.contains("action bar: minecraft:torch no longer allowed in hotbar slot 2"), output);
        assertTrue(config().contains("[slot2]\n\t#Reserve Hotbar Slot 2 when the master switch is enabled.\n\t#Disabled slots always behave like vanilla.\n\tenabled = true"), config());
        // Disallowing the torch removed both duplicate entries, and the bad id was not written
        // back.
        assertFalse(config().contains("minecraft:torch") || config().contains("Bad Id"), config());
    }

    @Test
    void disabledPlayerIsUntouchedAndEnablingDropsWhatHasNoRoom() throws Exception {
        // 2240 dirt is 35 × 64, filling every slot except slot 1. With no borders drawn and
        // nothing moved while disabled, enabling finds no room for the stone, so it is dropped.
        String output = play("place 1 minecraft:stone 1", "pickup minecraft:dirt 2240", "hud", "tick 5",
                "press key.doyafreehandslot.toggle", "inv");
        assertTrue(output.contains("""
                > place 1 minecraft:stone 1
                placed
                > pickup minecraft:dirt 2240
                > hud
                > tick 5
                > press key.doyafreehandslot.toggle
                action bar: Free hand slots enabled
                dropped: 1 minecraft:stone
                > inv
                slot 2: 64 minecraft:dirt
                """), output);
        // inv prints no line for slot 1, so the drop emptied it.
        assertFalse(output.contains("slot 1:"), output);
    }
}
