/*
 * Loader-specific hooks the common code needs: the config folder and sending packets to the
 * server.
 */
package com.norlezo.doyafreehandslot.platform;

import java.nio.file.Path;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface PlatformHelper {
    Path configDir();

    void sendToServer(CustomPacketPayload payload);
}
