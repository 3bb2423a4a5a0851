// Stand-in for Minecraft's DeltaTracker: the frame's partial tick, which nothing here reads.
package net.minecraft.client;

public interface DeltaTracker {
}
