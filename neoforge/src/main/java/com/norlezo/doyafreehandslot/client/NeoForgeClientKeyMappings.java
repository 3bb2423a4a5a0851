/*
 * Registers the three shared key mappings through NeoForge's key-mapping event, on the client
 * only, so they show in the controls screen and report presses for ClientEvents to consume.
 */
package com.norlezo.doyafreehandslot.client;

import com.norlezo.doyafreehandslot.DoyaFreeHandSlot;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = DoyaFreeHandSlot.MOD_ID)
public final class NeoForgeClientKeyMappings {
    private NeoForgeClientKeyMappings() {}

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(ClientKeyMappings.TOGGLE);
        event.register(ClientKeyMappings.TOGGLE_SELECTED_SLOT);
        event.register(ClientKeyMappings.TOGGLE_SELECTED_ITEM);
    }
}
