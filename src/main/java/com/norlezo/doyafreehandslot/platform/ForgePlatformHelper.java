package com.norlezo.doyafreehandslot.platform;

import com.norlezo.doyafreehandslot.DoyaFreeHandSlotForge;
import com.norlezo.doyafreehandslot.network.ReservationRequestMessage;
import com.norlezo.doyafreehandslot.network.SlotPolicyMessage;

import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Forge side of PlatformHelper: config lives in the loader's config folder, and both messages
 * travel over the one shared channel.
 */
public final class ForgePlatformHelper implements PlatformHelper {
    @Override
    public Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public void sendToServer(com.norlezo.doyafreehandslot.network.SlotPolicyMessage message) {
        DoyaFreeHandSlotForge.CHANNEL.sendToServer(message);
    }

    @Override
    public void sendToServer(ReservationRequestMessage message) {
        DoyaFreeHandSlotForge.CHANNEL.sendToServer(message);
    }
}
