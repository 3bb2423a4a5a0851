// Stand-in for Minecraft's Gui, the in-game HUD. Drawing the hotbar itself is left to the renderer,
// which is not rebuilt, so this draws nothing of its own.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class Gui {
    public void renderItemHotbar(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
    }
}
