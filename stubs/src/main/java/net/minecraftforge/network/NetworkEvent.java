// Stand-in for Forge's NetworkEvent: here only the context of a received message, with its sender.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public record Context(ServerPlayer getSender) {
    }
}
