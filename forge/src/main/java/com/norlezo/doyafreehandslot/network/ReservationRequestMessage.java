/*
 * Carries one on/off reservation flag to the server as a single boolean. read and write must stay
 * symmetric so both sides agree on the wire format.
 */
package com.norlezo.doyafreehandslot.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public record ReservationRequestMessage(boolean active) {
    public static final ResourceLocation ID = new ResourceLocation("doyafreehandslot", "reservation_request");

    public static ReservationRequestMessage read(FriendlyByteBuf buf) {
        return new ReservationRequestMessage(buf.readBoolean());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(active);
    }
}
