/*
 * Carries one hotbar slot rule as a single UTF-8 string, so the wire format is just the text built
 * by of and parsed by NetworkHandlers.
 */
package com.norlezo.doyafreehandslot.network;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SlotPolicyPayload(String encoded) implements CustomPacketPayload {
    public static final Type<SlotPolicyPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("doyafreehandslot", "slot_policy")
    );

    public static final StreamCodec<ByteBuf, SlotPolicyPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8,
        SlotPolicyPayload::encoded,
        SlotPolicyPayload::new
    );

    public static SlotPolicyPayload of(int slot, boolean enabled, List<String> allowedItems) {
        // Builds slot|flag|ids. For example, of(2, true, List.of("minecraft:torch",
        // "minecraft:stick")) gives "2|1|minecraft:torch,minecraft:stick", and an empty list
        // leaves nothing after the last bar.
        return new SlotPolicyPayload(slot + "|" + (enabled ? "1" : "0") + "|" + String.join(",", allowedItems));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
