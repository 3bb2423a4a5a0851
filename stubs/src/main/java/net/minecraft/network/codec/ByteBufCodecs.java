// Stand-in for Minecraft's ByteBufCodecs: the codecs of a boolean and of UTF-8 text.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
            (buffer, value) -> new FriendlyByteBuf(buffer).writeUtf(value),
            buffer -> new FriendlyByteBuf(buffer).readUtf());
}
