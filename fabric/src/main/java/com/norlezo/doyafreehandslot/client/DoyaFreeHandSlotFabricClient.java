/*
 * Sets up the client side on Fabric: it registers three key mappings, forwards each end-of-tick to
 * ClientEvents.onClientTick, and tells ClientEvents when the client joins or leaves a server.
 */
package com.norlezo.doyafreehandslot.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public final class DoyaFreeHandSlotFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        KeyBindingHelper.registerKeyBinding(ClientKeyMappings.TOGGLE);
        KeyBindingHelper.registerKeyBinding(ClientKeyMappings.TOGGLE_SELECTED_SLOT);
        KeyBindingHelper.registerKeyBinding(ClientKeyMappings.TOGGLE_SELECTED_ITEM);

        ClientTickEvents.END_CLIENT_TICK.register(ClientEvents::onClientTick);
        // The handler, sender and client arguments are ignored, so ClientEvents receives only the
        // fact of joining.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> ClientEvents.onLoggingIn());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientEvents.onLoggingOut());
    }
}
