// Stand-in for Minecraft's GuiGraphics: a 320x240 GUI that prints each rectangle filled on it.
package net.minecraft.client.gui;

public class GuiGraphics {
    public int guiWidth() {
        return 320;
    }

    public int guiHeight() {
        return 240;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        System.out.printf("fill %d,%d to %d,%d color %08X%n", minX, minY, maxX, maxY, color);
    }
}
