/*
 * Packet carrying one boolean that asks the server to switch the free-hand reservation on or off
 * for the sender. The codec writes just that flag, and NetworkHandlers.handleReservationRequest
 * applies it to the ServerPlayer.
 */
package com.norlezo.doyafreehandslot.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ReservationRequestPayload(boolean active) implements CustomPacketPayload {
    /**
     * The namespaced id doyafreehandslot:reservation_request is what tells this payload apart from
     * the slot policy payload.
     */
    public static final Type<ReservationRequestPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("doyafreehandslot", "reservation_request")
    );

    public static final StreamCodec<ByteBuf, ReservationRequestPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL,
        ReservationRequestPayload::active,
        ReservationRequestPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
