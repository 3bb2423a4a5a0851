// Stand-in for Minecraft's Screen: an open menu, which takes the keyboard from the game.
package net.minecraft.client.gui.screens;

public class Screen {
}
