/*
 * Tests the server-side rules on one player whose drop records the stack instead of spawning it. A
 * player is untouched until the enabled flag arrives. After that, enforce empties reserved slots
 * in a fixed order of targets: first merging into matching stacks, then reserved slots that allow
 * the item, then free hotbar slots, then the main inventory, and only then dropping.
 */
package com.norlezo.doyafreehandslot.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ReservationStateTest {
    private final List<String> dropped = new ArrayList<>();
    private final ServerPlayer player = new ServerPlayer() {
        @Override
        public void drop(ItemStack stack, boolean includeThrowerName) {
            // A stack is recorded as its text, in the form count then id, to compare with expected
            // strings.
            dropped.add(stack.toString());
        }
    };
    /**
     * Indexes 0 to 8 are the hotbar and 9 to 35 the main inventory.
     */
    private final Inventory inventory = player.getInventory();

    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
    }

    @Test
    void aPlayerIsDisabledUntilTheFlagArrivesThenOnlySlotOneIsReserved() {
        inventory.setItem(0, stack("minecraft:stone", 1));
        ReservationState.setServerSlotPolicy(player, 3, true, Set.of());
        ReservationState.enforce(player);
        assertFalse(ReservationState.isEnabled(player));
        assertFalse(ReservationState.isSlotReserved(player, 0));
        assertEquals("1 minecraft:stone", inventory.getItem(0).toString());

        ReservationState.forget(player);
        // forget clears the slot-3 policy sent earlier, so enabling leaves only the default
        // reservation of index 0. Enabling empties index 0 at once, with no enforce call.
        ReservationState.setServerEnabled(player, true);
        assertTrue(ReservationState.isSlotReserved(player, 0));
        assertFalse(ReservationState.isSlotReserved(player, 3));
        assertTrue(inventory.getItem(0).isEmpty());
    }

    @Test
    void evacuationMergesThenFillsAllowingReservedSlotsThenFreeHotbarThenMainThenDrops() {
        ReservationState.setServerEnabled(player, true);
        ReservationState.setServerSlotPolicy(player, 8, true, Set.of("minecraft:stone"));
        inventory.setItem(20, stack("minecraft:stone", 60));
        inventory.setItem(0, stack("minecraft:stone", 10));
        // Trace: 4 of the 10 stone merge into index 20, filling it to 64. The other 6 go to index
        // 8, a reserved slot that allows stone, ahead of the free hotbar slot at index 1.
        ReservationState.enforce(player);
        assertEquals("64 minecraft:stone", inventory.getItem(20).toString());
        assertEquals("6 minecraft:stone", inventory.getItem(8).toString());

        // Filling every empty slot except 7 and 30 leaves index 7 as the only free hotbar slot and
        // index 30 as the only free main slot.
        for (int slot = 1; slot < 36; slot++) {
            if (inventory.getItem(slot).isEmpty() && slot != 7 && slot != 30) inventory.setItem(slot, stack("minecraft:bow", 1));
        }
        inventory.setItem(0, stack("minecraft:dirt", 1));
        ReservationState.enforce(player);
        assertEquals("1 minecraft:dirt", inventory.getItem(7).toString());

        inventory.setItem(0, stack("minecraft:dirt", 1));
        inventory.setItem(7, stack("minecraft:bow", 1));
        ReservationState.enforce(player);
        assertEquals("1 minecraft:dirt", inventory.getItem(30).toString());

        // Nowhere holds bread, and reserved index 8 allows only stone, so the 3 bread are dropped.
        inventory.setItem(0, stack("minecraft:bread", 3));
        ReservationState.enforce(player);
        assertTrue(inventory.getItem(0).isEmpty());
        assertEquals(List.of("3 minecraft:bread"), dropped);
    }
}
