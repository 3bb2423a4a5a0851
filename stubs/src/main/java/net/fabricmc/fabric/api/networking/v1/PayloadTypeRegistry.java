// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type the client may send.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_C2S = new PayloadTypeRegistry();
    private final Map<CustomPacketPayload.Type<?>, StreamCodec<ByteBuf, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry playC2S() {
        return PLAY_C2S;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<ByteBuf, T> codec) {
        // A repeated type silently replaces its codec here; Fabric API throws on duplicate
        // registration.
        codecs.put(type, codec);
    }

    @SuppressWarnings("unchecked")
    public StreamCodec<ByteBuf, CustomPacketPayload> codec(CustomPacketPayload.Type<?> type) {
        StreamCodec<ByteBuf, ?> codec = codecs.get(type);
        if (codec == null) throw new IllegalArgumentException("Packet type " + type.id() + " is not registered");
        return (StreamCodec<ByteBuf, CustomPacketPayload>) codec;
    }
}
