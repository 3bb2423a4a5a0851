// Stand-in for Minecraft's client: the game folder, the key mappings in the controls screen, the
// HUD, the player (the integrated server's own), the open screen and the integrated server.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Gui gui = new Gui();
    public Player player;
    public Screen screen;
    private final MinecraftServer singleplayerServer = new MinecraftServer();

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }
}
