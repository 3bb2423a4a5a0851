/*
 * Wires the mod's server side on Fabric. It registers two client-to-server payload types with
 * their stream codecs and routes each received payload, with the sending player, to the matching
 * NetworkHandlers method. It also drops a player's reservation state when they disconnect, and
 * re-applies reservations to every online player at the end of each server tick.
 */
package com.norlezo.doyafreehandslot;

import com.norlezo.doyafreehandslot.network.NetworkHandlers;
import com.norlezo.doyafreehandslot.network.ReservationRequestPayload;
import com.norlezo.doyafreehandslot.network.SlotPolicyPayload;
import com.norlezo.doyafreehandslot.state.ReservationState;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class DoyaFreeHandSlotFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        PayloadTypeRegistry.playC2S().register(SlotPolicyPayload.TYPE, SlotPolicyPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ReservationRequestPayload.TYPE, ReservationRequestPayload.STREAM_CODEC);

        ServerPlayNetworking.registerGlobalReceiver(SlotPolicyPayload.TYPE,
            (payload, context) -> NetworkHandlers.handleSlotPolicy(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(ReservationRequestPayload.TYPE,
            (payload, context) -> NetworkHandlers.handleReservationRequest(context.player(), payload));

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> ReservationState.forget(handler.player));
        // Enforcement runs once per tick for each player in the server's list, so reservations are
        // checked continuously and not only when a payload arrives.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (var player : server.getPlayerList().getPlayers()) {
                ReservationState.enforce(player);
            }
        });
    }
}
