/*
 * Supplies Forge-specific platform services: the loader's config directory and client-to-server
 * sending. Shared-code payloads are converted to Forge message records and sent through the mod's
 * static channel.
 */
package com.norlezo.doyafreehandslot.platform;

import com.norlezo.doyafreehandslot.DoyaFreeHandSlotForge;
import com.norlezo.doyafreehandslot.network.ReservationRequestMessage;
import com.norlezo.doyafreehandslot.network.ReservationRequestPayload;
import com.norlezo.doyafreehandslot.network.SlotPolicyMessage;
import com.norlezo.doyafreehandslot.network.SlotPolicyPayload;

import java.nio.file.Path;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraftforge.fml.loading.FMLPaths;

public final class ForgePlatformHelper implements PlatformHelper {
    @Override
    public Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    /**
     * Each payload goes out as its matching message.
     */
    @Override
    public void sendToServer(CustomPacketPayload payload) {
        // A payload of any other type matches neither branch, so nothing is sent and no error is
        // raised.
        if (payload instanceof SlotPolicyPayload slotPolicy) {
            // The argument's static type selects the typed overload below instead of recursing
            // into this method; the request branch works the same way.
            sendToServer(new SlotPolicyMessage(slotPolicy.encoded()));
        } else if (payload instanceof ReservationRequestPayload request) {
            sendToServer(new ReservationRequestMessage(request.active()));
        }
    }

    /**
     * Callers holding a built message can use this directly and skip the payload conversion.
     */
    public void sendToServer(SlotPolicyMessage message) {
        DoyaFreeHandSlotForge.CHANNEL.sendToServer(message);
    }

    public void sendToServer(ReservationRequestMessage message) {
        DoyaFreeHandSlotForge.CHANNEL.sendToServer(message);
    }
}
