/*
 * Declares the three key mappings that ClientEvents polls each tick; the master toggle defaults to
 * the grave-accent key, while the two per-slot toggles start unbound until the player assigns
 * them.
 */
package com.norlezo.doyafreehandslot.client;

import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;

public final class ClientKeyMappings {
    private static final int DEFAULT_GLOBAL_TOGGLE_KEY = GLFW.GLFW_KEY_GRAVE_ACCENT;
    private static final int UNBOUND = -1;
    private static final String CATEGORY = "key.categories.doyafreehandslot";

    public static final KeyMapping TOGGLE = new KeyMapping("key.doyafreehandslot.toggle",
            DEFAULT_GLOBAL_TOGGLE_KEY,
            CATEGORY);
    public static final KeyMapping TOGGLE_SELECTED_SLOT = new KeyMapping("key.doyafreehandslot.toggle_selected_slot",
            UNBOUND,
            CATEGORY);
    public static final KeyMapping TOGGLE_SELECTED_ITEM = new KeyMapping("key.doyafreehandslot.toggle_selected_item",
            UNBOUND,
            CATEGORY);

    private ClientKeyMappings() {}
}
