/*
 * Holds a slot policy as one pipe-delimited string and sends it across the network as a single UTF
 * string.
 */
package com.norlezo.doyafreehandslot.network;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public record SlotPolicyMessage(String encoded) {
    public static final ResourceLocation ID = new ResourceLocation("doyafreehandslot", "slot_policy");

    /**
     * Builds slotIndex|1-or-0|comma-joined items. For example, slot 3, active, with items a and b
     * gives "3|1|a,b". An empty list leaves a trailing empty field: "3|0|".
     */
    public static SlotPolicyMessage of(int playerSlotIndex, boolean active, List<String> allowedItems) {
        return new SlotPolicyMessage(playerSlotIndex + "|" + (active ? "1" : "0") + "|" + String.join(",", allowedItems));
    }

    public static SlotPolicyMessage read(FriendlyByteBuf buf) {
        return new SlotPolicyMessage(buf.readUtf());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(encoded);
    }
}
