/*
 * Registers the three key mappings from ClientKeyMappings with Forge when the key-mapping
 * registration event fires. The annotation limits this to the physical client and the mod event
 * bus.
 */
package com.norlezo.doyafreehandslot.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "doyafreehandslot", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ForgeClientKeyMappings {
    private ForgeClientKeyMappings() {
    }

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(ClientKeyMappings.TOGGLE);
        event.register(ClientKeyMappings.TOGGLE_SELECTED_SLOT);
        event.register(ClientKeyMappings.TOGGLE_SELECTED_ITEM);
    }
}
