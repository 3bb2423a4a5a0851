/*
 * Sets up the mod's Forge network channel and its two client-to-server messages, and ties server
 * and client events into the shared logic. Incoming slot-policy and reservation-request messages
 * are rebuilt as payload records and passed to NetworkHandlers on the server main thread. At the
 * end of every server tick, ReservationState.enforce runs for each online player, and
 * ReservationState.forget runs when a player logs out. A client-only nested class forwards client
 * ticks, login, logout and hotbar rendering to ClientEvents.
 */
package com.norlezo.doyafreehandslot;

import com.norlezo.doyafreehandslot.client.ClientEvents;
import com.norlezo.doyafreehandslot.network.NetworkHandlers;
import com.norlezo.doyafreehandslot.network.ReservationRequestMessage;
import com.norlezo.doyafreehandslot.network.ReservationRequestPayload;
import com.norlezo.doyafreehandslot.network.SlotPolicyMessage;
import com.norlezo.doyafreehandslot.network.SlotPolicyPayload;
import com.norlezo.doyafreehandslot.state.ReservationState;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod("doyafreehandslot")
@Mod.EventBusSubscriber(modid = "doyafreehandslot")
public final class DoyaFreeHandSlotForge {
    /**
     * Client and server must both report this exact string or the connection is refused, so raise
     * it whenever a message layout or id changes.
     */
    private static final String PROTOCOL_VERSION = "3";
    /**
     * Both acceptance predicates compare with equals, so a peer reporting any other version string
     * is refused in either direction.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("doyafreehandslot", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public DoyaFreeHandSlotForge() {
        // The discriminators 0 and 1 must match on both sides, so each message keeps its number.
        CHANNEL.messageBuilder(SlotPolicyMessage.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SlotPolicyMessage::write)
                .decoder(SlotPolicyMessage::read)
                .consumerMainThread((message, context) -> {
                    // The handler runs on the main thread so it can change player state. A packet
                    // with no sending player is dropped.
                    ServerPlayer player = context.get().getSender();
                    if (player != null) {
                        NetworkHandlers.handleSlotPolicy(player, new SlotPolicyPayload(message.encoded()));
                    }
                })
                .add();
        // This message carries only the active flag and takes discriminator 1, so it must be
        // registered after the slot-policy message.
        CHANNEL.messageBuilder(ReservationRequestMessage.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ReservationRequestMessage::write)
                .decoder(ReservationRequestMessage::read)
                .consumerMainThread((message, context) -> {
                    // As with the policy message, the handler runs on the main thread and drops
                    // any packet that has no sending player.
                    ServerPlayer player = context.get().getSender();
                    if (player != null) {
                        NetworkHandlers.handleReservationRequest(player, new ReservationRequestPayload(message.active()));
                    }
                })
                .add();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Tick events fire in both the START and END phases, so this check limits enforcement to
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Each online player is enforced on every tick, whether or not a message arrived that
        // tick.
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            ReservationState.enforce(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The logout event exposes a general Player, and the pattern match limits cleanup to
        // server-side players.
        if (event.getEntity() instanceof ServerPlayer player) {
            ReservationState.forget(player);
        }
    }

    /**
     * Because this class subscribes only on the client dist, it and the Minecraft client class it
     * touches are never loaded on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = "doyafreehandslot", value = Dist.CLIENT)
    public static final class ClientHooks {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Passing only the END phase means ClientEvents sees exactly one call per client tick.
            if (event.phase == TickEvent.Phase.END) ClientEvents.onClientTick(Minecraft.getInstance());
        }

        @SubscribeEvent
        public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
            ClientEvents.onLoggingIn();
        }

        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            ClientEvents.onLoggingOut();
        }

        @SubscribeEvent
        public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
            // The Post event fires after each vanilla overlay, so the type check draws the borders
            // once per frame, on top of the finished hotbar.
            if (event.getOverlay() == VanillaGuiOverlay.HOTBAR.type()) ClientEvents.renderReservedSlotBorders(event.getGuiGraphics());
        }
    }
}
