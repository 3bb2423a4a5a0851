/*
 * Drives the server's payload handlers directly for one player and reads the result back through
 * ReservationState. A policy string has the form slot|enabled|ids, with the ids separated by
 * commas. Each test first enables the player with a reservation request.
 */
package com.norlezo.doyafreehandslot.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlezo.doyafreehandslot.state.ReservationState;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NetworkHandlersTest {
    /**
     * JUnit makes a new test instance per test, so each test works on a distinct player object.
     */
    private final ServerPlayer player = new ServerPlayer();

    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
    }

    @BeforeEach
    void enable() {
        NetworkHandlers.handleReservationRequest(player, new ReservationRequestPayload(true));
    }

    @Test
    void appliesAPolicyAndSkipsBadIds() {
        // Worked trace: Minecraft:Stone (uppercase) and a:b:c (two colons) are skipped, while "
        // minecraft:bow" is accepted despite its leading space. Slot 2 ends up reserved, allowing
        // torch and bow but not stone.
        NetworkHandlers.handleSlotPolicy(player, new SlotPolicyPayload("2|1|minecraft:torch,Minecraft:Stone,a:b:c, minecraft:bow"));
        assertTrue(ReservationState.isSlotReserved(player, 2));
        assertTrue(ReservationState.isItemAllowed(player, 2, stack("minecraft:torch", 1)));
        assertTrue(ReservationState.isItemAllowed(player, 2, stack("minecraft:bow", 1)));
        assertFalse(ReservationState.isItemAllowed(player, 2, stack("minecraft:stone", 1)));

        // An empty id list with enabled 0 un-reserves index 0, the slot that enabling reserves by
        // default.
        NetworkHandlers.handleSlotPolicy(player, new SlotPolicyPayload("0|0|"));
        assertFalse(ReservationState.isSlotReserved(player, 0));
    }

    @Test
    void dropsMalformedPolicies() {
        // The cases are a missing third field, a non-numeric slot, a 32,771-character string and
        // null. Each is ignored without throwing; applying the first would have un-reserved index
        // 0.
        for (String encoded : new String[] {"0|0", "first|0|", "0|0|" + "a".repeat(32_767), null}) {
            NetworkHandlers.handleSlotPolicy(player, new SlotPolicyPayload(encoded));
        }
        assertTrue(ReservationState.isSlotReserved(player, 0));
    }

    @Test
    void keepsTheFirst128Ids() {
        StringBuilder ids = new StringBuilder("4|1|");
        // The 128 filler ids are not registered items, yet they fill the cap, so the torch as the
        // 129th id is not kept.
        for (int index = 0; index < 128; index++) ids.append("minecraft:filler").append(index).append(',');
        NetworkHandlers.handleSlotPolicy(player, new SlotPolicyPayload(ids + "minecraft:torch"));
        assertTrue(ReservationState.isSlotReserved(player, 4));
        assertFalse(ReservationState.isItemAllowed(player, 4, stack("minecraft:torch", 1)));
    }
}
