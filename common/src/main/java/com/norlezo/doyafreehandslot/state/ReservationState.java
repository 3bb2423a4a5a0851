/*
 * Holds the hotbar reservation rules and answers, per player, whether a hotbar slot is reserved
 * and whether an item may sit in it. Server players are judged by per-UUID policies kept in a
 * concurrent map; setServerEnabled and setServerSlotPolicy fill it and forget clears it. Any other
 * player falls back to the local FreeHandConfig. While a server policy is on, enforce moves
 * disallowed items out of reserved slots through evacuateSlot, which merges, places and finally
 * drops the stack. The inventory and slot mixins call the query methods to steer inserts and
 * placements.
 */
package com.norlezo.doyafreehandslot.state;

import com.norlezo.doyafreehandslot.DoyaFreeHandSlot;
import com.norlezo.doyafreehandslot.config.FreeHandConfig;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ReservationState {
    private static final Map<UUID, ServerPolicy> SERVER_POLICIES = new ConcurrentHashMap<>();

    private ReservationState() {
    }

    /**
     * A server player counts as off until a policy exists and has been enabled; other players read
     * the client config.
     */
    public static boolean isEnabled(Player player) {
        if (player instanceof ServerPlayer) {
            ServerPolicy policy = SERVER_POLICIES.get(player.getUUID());
            return policy != null && policy.enabled;
        }

        return FreeHandConfig.enabled();
    }

    /**
     * A slot is reserved only if it is a hotbar index, the feature is on for the player, and that
     * slot's server rule or client config entry is enabled.
     */
    public static boolean isSlotReserved(Player player, int slot) {
        if (!isHotbarSlot(slot)) {
            return false;
        }

        if (!isEnabled(player)) {
            return false;
        }

        if (player instanceof ServerPlayer) {
            ServerPolicy policy = SERVER_POLICIES.get(player.getUUID());
            return policy != null && policy.rules[slot].enabled;
        }

        return FreeHandConfig.slotEnabled(slot);
    }

    /**
     * Unreserved slots and empty stacks accept anything. Otherwise the item's registry id must be
     * in the slot's allow set, so an empty allow set rejects every item.
     */
    public static boolean isItemAllowed(Player player, int slot, ItemStack stack) {
        if (!isSlotReserved(player, slot)) {
            return true;
        }

        if (stack == null || stack.isEmpty()) {
            return true;
        }

        String itemId = itemId(stack);
        if (itemId == null) {
            return false;
        }

        if (player instanceof ServerPlayer) {
            ServerPolicy policy = SERVER_POLICIES.get(player.getUUID());
            return policy != null && policy.rules[slot].allowedItems.contains(itemId);
        }

        return FreeHandConfig.allowedItems(slot).contains(itemId);
    }

    /**
     * Returns the lowest-numbered empty reserved hotbar slot whose allow set contains the stack's
     * item, or -1 if there is none; InventoryMixin uses it to fill such slots before vanilla
     * placement.
     */
    public static int findPreferredEmptySlot(Player player, Inventory inventory, ItemStack stack) {
        if (!isEnabled(player) || stack == null || stack.isEmpty()) {
            return -1;
        }

        for (int slot = 0; slot < DoyaFreeHandSlot.HOTBAR_SLOT_COUNT; slot++) {
            if (isSlotReserved(player, slot) && inventory.getItem(slot).isEmpty() && isItemAllowed(player, slot, stack)) {
                return slot;
            }
        }

        return -1;
    }

    /**
     * Creates the default policy on first use. Turning the feature on immediately clears
     * disallowed items out of reserved slots, while turning it off leaves items where they are.
     */
    public static void setServerEnabled(ServerPlayer player, boolean enabled) {
        ServerPolicy policy = policyFor(player);
        policy.enabled = enabled;
        if (enabled) {
            enforce(player);
        }
    }

    public static void setServerSlotPolicy(ServerPlayer player, int slot, boolean enabled, Set<String> allowedItems) {
        if (!isHotbarSlot(slot)) {
            return;
        }

        ServerPolicy policy = policyFor(player);
        // The slot's rule is replaced, not merged, and its allow set is copied, so later changes
        // to the caller's set do not reach it; null counts as an empty set.
        policy.rules[slot] = new SlotRule(enabled, allowedItems == null ? Set.of() : Set.copyOf(allowedItems));

        if (policy.enabled) {
            enforce(player);
        }
    }

    /**
     * Items already sitting in a reserved slot are checked against the stored rule. With the
     * default policy, enabling the feature moves any item out of slot 0, because that slot's allow
     * set is empty.
     */
    public static void enforce(ServerPlayer player) {
        ServerPolicy policy = SERVER_POLICIES.get(player.getUUID());
        if (policy == null || !policy.enabled) {
            return;
        }

        for (int slot = 0; slot < DoyaFreeHandSlot.HOTBAR_SLOT_COUNT; slot++) {
            if (!policy.rules[slot].enabled) {
                continue;
            }

            ItemStack current = player.getInventory().getItem(slot);
            if (current.isEmpty()) {
                continue;
            }

            if (!policy.rules[slot].allowedItems.contains(itemId(current))) {
                evacuateSlot(player, slot);
            }
        }
    }

    /**
     * Removes the player's policy, so later queries see the feature off and the next setter starts
     * again from defaults.
     */
    public static void forget(ServerPlayer player) {
        SERVER_POLICIES.remove(player.getUUID());
    }

    /**
     * Clears the slot first, so no later step can put the items back there. It then tries, in
     * order: topping up matching stacks in the hotbar and then in the other slots, empty reserved
     * slots that allow the item, empty hotbar slots, and empty slots among the rest. Whatever
     * still remains is dropped by the player.
     */
    private static void evacuateSlot(ServerPlayer player, int sourceSlot) {
        Inventory inventory = player.getInventory();
        ItemStack source = inventory.getItem(sourceSlot);
        if (source.isEmpty()) {
            return;
        }

        ItemStack remaining = source.copy();
        inventory.setItem(sourceSlot, ItemStack.EMPTY);

        mergeIntoRange(player, inventory, remaining, sourceSlot, 0, DoyaFreeHandSlot.HOTBAR_SLOT_COUNT);
        mergeIntoRange(player, inventory, remaining, sourceSlot, DoyaFreeHandSlot.HOTBAR_SLOT_COUNT, 36);

        placeIntoReservedSlots(player, inventory, remaining, sourceSlot);
        placeIntoEmptyRange(player, inventory, remaining, sourceSlot, 0, DoyaFreeHandSlot.HOTBAR_SLOT_COUNT);
        placeIntoEmptyRange(player, inventory, remaining, sourceSlot, DoyaFreeHandSlot.HOTBAR_SLOT_COUNT, 36);

        if (!remaining.isEmpty()) {
            player.drop(remaining.copy(), false);
            remaining.setCount(0);
        }
        inventory.setChanged();
    }

    private static void mergeIntoRange(
        ServerPlayer player,
        Inventory inventory,
        ItemStack remaining,
        int sourceSlot,
        int start,
        int endExclusive
    ) {
        // Tops up existing stacks with the same item and components, skipping slots whose
        // reservation forbids the item. For example, an existing stack of 60 with a maximum of 64
        // takes 4, and a remaining count of 10 drops to 6.
        for (int slot = start; slot < endExclusive && !remaining.isEmpty(); slot++) {
            if (slot == sourceSlot || !canOccupy(player, slot, remaining)) {
                continue;
            }

            ItemStack existing = inventory.getItem(slot);
            if (existing.isEmpty() || !ItemStack.isSameItemSameComponents(existing, remaining)) {
                continue;
            }

            int room = existing.getMaxStackSize() - existing.getCount();
            if (room <= 0) {
                continue;
            }

            int moved = Math.min(room, remaining.getCount());
            existing.grow(moved);
            remaining.shrink(moved);
        }
    }

    private static void placeIntoReservedSlots(
        ServerPlayer player,
        Inventory inventory,
        ItemStack remaining,
        int sourceSlot
    ) {
        for (int slot = 0; slot < DoyaFreeHandSlot.HOTBAR_SLOT_COUNT && !remaining.isEmpty(); slot++) {
            if (slot == sourceSlot || !isSlotReserved(player, slot) || !inventory.getItem(slot).isEmpty()) {
                continue;
            }

            if (!isItemAllowed(player, slot, remaining)) {
                continue;
            }

            placeStack(inventory, slot, remaining);
        }
    }

    private static void placeIntoEmptyRange(
        ServerPlayer player,
        Inventory inventory,
        ItemStack remaining,
        int sourceSlot,
        int start,
        int endExclusive
    ) {
        for (int slot = start; slot < endExclusive && !remaining.isEmpty(); slot++) {
            if (slot == sourceSlot || !inventory.getItem(slot).isEmpty() || !canOccupy(player, slot, remaining)) {
                continue;
            }

            placeStack(inventory, slot, remaining);
        }
    }

    /**
     * Puts at most one full stack into the slot: 100 items with a maximum of 64 place 64 and leave
     * 36 in remaining for the next slot.
     */
    private static void placeStack(Inventory inventory, int slot, ItemStack remaining) {
        int moved = Math.min(remaining.getMaxStackSize(), remaining.getCount());
        ItemStack placed = remaining.copy();
        placed.setCount(moved);
        inventory.setItem(slot, placed);
        remaining.shrink(moved);
    }

    /**
     * Non-hotbar and unreserved slots take any item; reserved ones take only allowed items.
     */
    private static boolean canOccupy(Player player, int slot, ItemStack stack) {
        if (!isHotbarSlot(slot) || !isSlotReserved(player, slot)) {
            return true;
        }

        return isItemAllowed(player, slot, stack);
    }

    private static ServerPolicy policyFor(ServerPlayer player) {
        // computeIfAbsent on the concurrent map keeps exactly one policy per UUID, even when
        // called from several threads.
        return SERVER_POLICIES.computeIfAbsent(player.getUUID(), ignored -> new ServerPolicy());
    }

    private static String itemId(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return null;
        }

        // The registry key in string form, such as minecraft:stone, is what the allow sets are
        // matched against.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    private static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < DoyaFreeHandSlot.HOTBAR_SLOT_COUNT;
    }

    private record SlotRule(boolean enabled, Set<String> allowedItems) {
    }

    /**
     * volatile makes a change to enabled visible to other threads at once. A new policy starts
     * switched off, with only slot 0 reserved and no item allowed in any slot.
     */
    private static final class ServerPolicy {
        private volatile boolean enabled;
        private final SlotRule[] rules = new SlotRule[DoyaFreeHandSlot.HOTBAR_SLOT_COUNT];

        private ServerPolicy() {
            for (int i = 0; i < rules.length; i++) {
                rules[i] = new SlotRule(i == 0, Collections.emptySet());
            }
        }
    }
}
