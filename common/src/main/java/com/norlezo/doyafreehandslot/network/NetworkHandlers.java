/*
 * Server-side handlers for the two client payloads. One switches the player's reservation on or
 * off; the other parses an encoded slot rule and stores it in ReservationState. A malformed slot
 * rule is ignored and leaves the state unchanged.
 */
package com.norlezo.doyafreehandslot.network;

import com.norlezo.doyafreehandslot.DoyaFreeHandSlot;
import com.norlezo.doyafreehandslot.config.FreeHandConfig;
import com.norlezo.doyafreehandslot.state.ReservationState;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkHandlers {
    private NetworkHandlers() {
    }

    public static void handleReservationRequest(ServerPlayer player, ReservationRequestPayload payload) {
        ReservationState.setServerEnabled(player, payload.active());
    }

    public static void handleSlotPolicy(ServerPlayer player, SlotPolicyPayload payload) {
        ParsedSlotPolicy parsed = parse(payload.encoded());
        if (parsed == null) {
            return;
        }

        ReservationState.setServerSlotPolicy(player, parsed.slot(), parsed.enabled(), parsed.allowedItems());
    }

    // Expects "slot|enabled|itemId,itemId,..." as produced by SlotPolicyPayload.of.
    private static ParsedSlotPolicy parse(String encoded) {
        if (encoded == null || encoded.length() > 32_767) {
            return null;
        }

        // The limit of 3 keeps any further bars inside the item list; "0|1|" still splits into
        // three parts, with an empty list.
        String[] parts = encoded.split("\\|", 3);
        if (parts.length != 3) {
            return null;
        }

        int slot;
        try {
            slot = Integer.parseInt(parts[0]);
        } catch (NumberFormatException ignored) {
            return null;
        }
        if (slot < 0 || slot >= DoyaFreeHandSlot.HOTBAR_SLOT_COUNT) {
            return null;
        }

        // Only exactly "1" enables the slot; any other flag, including "true", disables it.
        boolean enabled = "1".equals(parts[1]);
        Set<String> allowed = new LinkedHashSet<>();
        if (!parts[2].isBlank()) {
            String[] itemIds = parts[2].split(",");
            // Ids are trimmed, invalid ones are dropped without counting toward the cap,
            // duplicates merge, and at most 128 are kept; "minecraft:torch, minecraft:torch"
            // yields one id.
            for (String raw : itemIds) {
                if (allowed.size() >= 128) {
                    break;
                }

                String itemId = raw.trim();
                if (FreeHandConfig.isValidItemId(itemId)) {
                    allowed.add(itemId);
                }
            }
        }

        // Set.copyOf gives the stored rule an unmodifiable set.
        return new ParsedSlotPolicy(slot, enabled, Set.copyOf(allowed));
    }

    private record ParsedSlotPolicy(int slot, boolean enabled, Set<String> allowedItems) {
    }
}
