/*
 * Supplies the Fabric side of the platform calls: the config folder comes from Fabric Loader, and
 * outgoing payloads go through Fabric API's client networking.
 */
package com.norlezo.doyafreehandslot.platform;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Fabric implementation, found by Platform through ServiceLoader.
 */
public final class FabricPlatformHelper implements PlatformHelper {
    @Override
    public Path configDir() {
        // The config file therefore sits in the game folder's config subfolder, where the start
        // tests read it.
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        ClientPlayNetworking.send(payload);
    }
}
