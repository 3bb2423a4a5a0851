// Stand-in for Minecraft's BuiltInRegistries: the item registry, holding a few vanilla items.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // Only ten items here, unlike the game's registry of every vanilla item.
        for (String id : new String[] {"stone", "dirt", "cobblestone", "torch", "oak_log", "bread", "arrow"}) {
            Registry.register(ITEM, id, new Item(64));
        }
        Registry.register(ITEM, "ender_pearl", new Item(16));
        Registry.register(ITEM, "diamond_sword", new Item(1));
        Registry.register(ITEM, "bow", new Item(1));
    }

    private BuiltInRegistries() {}
}
