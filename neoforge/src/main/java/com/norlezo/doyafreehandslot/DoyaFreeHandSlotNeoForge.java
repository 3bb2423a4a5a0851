/*
 * Wires the mod into NeoForge. The two client-to-server payloads register on the mod bus, and
 * their handlers pass the sender to NetworkHandlers, which updates ReservationState. On the game
 * bus, each server tick applies that state to every online player. On a client only, ClientEvents
 * gets the client tick, login and logout, and a hook to draw borders after the hotbar.
 */
package com.norlezo.doyafreehandslot;

import com.norlezo.doyafreehandslot.client.ClientEvents;
import com.norlezo.doyafreehandslot.network.NetworkHandlers;
import com.norlezo.doyafreehandslot.network.ReservationRequestPayload;
import com.norlezo.doyafreehandslot.network.SlotPolicyPayload;
import com.norlezo.doyafreehandslot.state.ReservationState;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod(DoyaFreeHandSlot.MOD_ID)
public final class DoyaFreeHandSlotNeoForge {
    public DoyaFreeHandSlotNeoForge(IEventBus modBus, Dist dist) {
        // Payload registration is a mod-bus event, unlike the game events below.
        modBus.addListener(RegisterPayloadHandlersEvent.class, DoyaFreeHandSlotNeoForge::registerPayloads);
        // Enforcement runs after every server tick, and a player's state is dropped on logout.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> {
            for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
                ReservationState.enforce(player);
            }
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedOutEvent.class, event -> {
            // The event gives a Player, so only server-side players are forgotten.
            if (event.getEntity() instanceof ServerPlayer player) {
                ReservationState.forget(player);
            }
        });
        // Client classes such as Minecraft exist only on a physical client, so these listeners are
        // not added on a dedicated server.
        if (dist.isClient()) {
            NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> ClientEvents.onClientTick(Minecraft.getInstance()));
            NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingIn.class, event -> ClientEvents.onLoggingIn());
            NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, event -> ClientEvents.onLoggingOut());
            NeoForge.EVENT_BUS.addListener(RenderGuiLayerEvent.Post.class, event -> {
                // This event fires after every GUI layer, so the name check draws the borders once
                // per frame, on top of the hotbar.
                if (event.getName().equals(VanillaGuiLayers.HOTBAR)) ClientEvents.renderReservedSlotBorders(event.getGuiGraphics());
            });
        }
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // "1" is the payload version both sides compare when connecting; change it whenever a
        // payload's format changes.
        PayloadRegistrar registrar = event.registrar("1");
        // The cast holds because play-to-server handlers run for a player on the server.
        registrar.playToServer(SlotPolicyPayload.TYPE, SlotPolicyPayload.STREAM_CODEC,
            (payload, context) -> NetworkHandlers.handleSlotPolicy((ServerPlayer) context.player(), payload));
        registrar.playToServer(ReservationRequestPayload.TYPE, ReservationRequestPayload.STREAM_CODEC,
            (payload, context) -> NetworkHandlers.handleReservationRequest((ServerPlayer) context.player(), payload));
    }
}
