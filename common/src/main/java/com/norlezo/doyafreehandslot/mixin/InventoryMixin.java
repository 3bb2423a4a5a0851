/*
 * Mixes into the player inventory so that automatic item placement stays out of reserved hotbar
 * slots unless the item is on that slot's allow list. The free-slot lookup skips reserved hotbar
 * slots. The slot-targeted add either fills a matching reserved slot first or sends a disallowed
 * insert to automatic placement. Nested add calls made from here are marked through the
 * thread-local flag, so they pass straight to the vanilla code.
 */
package com.norlezo.doyafreehandslot.mixin;

import com.norlezo.doyafreehandslot.DoyaFreeHandSlot;
import com.norlezo.doyafreehandslot.state.ReservationState;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Inventory.class)
public abstract class InventoryMixin {
    // Set while re-dispatching an insert so the nested add calls are not routed again.
    private static final ThreadLocal<Boolean> DFS_ROUTING = ThreadLocal.withInitial(() -> false);

    @Inject(method = "getFreeSlot", at = @At("HEAD"), cancellable = true)
    private void dfs$skipReservedSlotsForAutomaticInsertion(CallbackInfoReturnable<Integer> cir) {
        Inventory inventory = (Inventory) (Object) this;
        if (!ReservationState.isEnabled(inventory.player)) {
            return;
        }

        for (int slot = 0; slot < 36; slot++) {
            if (inventory.getItem(slot).isEmpty() && (slot >= DoyaFreeHandSlot.HOTBAR_SLOT_COUNT || !ReservationState.isSlotReserved(inventory.player, slot))) {
                cir.setReturnValue(slot);
                return;
            }
        }

        cir.setReturnValue(-1);
    }

    @Inject(method = "add(ILnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true)
    private void dfs$routeAutomaticInsert(int requestedSlot, ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // Null or empty stacks, and calls made from inside this hook, go to the vanilla code
        // unchanged.
        if (Boolean.TRUE.equals(DFS_ROUTING.get()) || stack == null || stack.isEmpty()) {
            return;
        }

        Inventory inventory = (Inventory) (Object) this;
        if (!ReservationState.isEnabled(inventory.player)) {
            return;
        }

        // An automatic insert (-1) first fills an empty reserved slot that allows this item. For
        // example, with slot 0 empty and allowing torches, 20 torches go into slot 0, and whatever
        // add could not place is sent through normal placement.
        if (requestedSlot == -1) {
            int preferred = ReservationState.findPreferredEmptySlot(inventory.player, inventory, stack);
            if (preferred < 0) {
                return;
            }

            DFS_ROUTING.set(true);
            try {
                boolean changed = inventory.add(preferred, stack);
                // add shrinks the passed stack as it places items, so a stack that is still
                // non-empty here is the overflow.
                if (!stack.isEmpty()) {
                    changed |= inventory.add(-1, stack);
                }
                cir.setReturnValue(changed);
            } finally {
                DFS_ROUTING.set(false);
            }
            return;
        }

        // An explicit insert into a reserved hotbar slot that rejects the item becomes an
        // automatic insert instead.
        if (requestedSlot >= 0 && requestedSlot < DoyaFreeHandSlot.HOTBAR_SLOT_COUNT
            && ReservationState.isSlotReserved(inventory.player, requestedSlot)
            && !ReservationState.isItemAllowed(inventory.player, requestedSlot, stack)) {
            DFS_ROUTING.set(true);
            try {
                cir.setReturnValue(inventory.add(-1, stack));
            } finally {
                DFS_ROUTING.set(false);
            }
        }
    }
}
