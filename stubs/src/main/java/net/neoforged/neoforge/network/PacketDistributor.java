// Stand-in for NeoForge's PacketDistributor: encodes a payload with its registered codec and hands
// the bytes to the integrated server, which decodes them for the registered handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    @SuppressWarnings("unchecked")
    public static void sendToServer(CustomPacketPayload payload) {
        var registration = (PayloadRegistrar.Registration<CustomPacketPayload>) PayloadRegistrar.TO_SERVER.get(payload.type());
        if (registration == null) throw new IllegalArgumentException("Payload " + payload.type().id() + " is not registered to be sent to the server");
        ByteBuf buffer = Unpooled.buffer();
        registration.codec().encode(buffer, payload);
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        ServerPlayer player = server.getPlayerList().getPlayers().get(0);
        server.execute(() -> registration.handler().handle(registration.codec().decode(buffer), () -> player));
    }
}
