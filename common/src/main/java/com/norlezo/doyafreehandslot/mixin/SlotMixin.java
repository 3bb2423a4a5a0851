/*
 * Stops players from manually placing disallowed items into reserved hotbar slots, by forcing
 * mayPlace to false for slots backed by a player inventory.
 */
package com.norlezo.doyafreehandslot.mixin;

import com.norlezo.doyafreehandslot.DoyaFreeHandSlot;
import com.norlezo.doyafreehandslot.state.ReservationState;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Slot.class)
public abstract class SlotMixin {
    @Inject(method = "mayPlace", at = @At("HEAD"), cancellable = true)
    private void dfs$applyReservedSlotPolicy(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        Slot slot = (Slot) (Object) this;
        // Only slots whose container is a player inventory are checked, and the container slot
        // index, not the menu index, picks the hotbar rule.
        if (!(slot.container instanceof Inventory inventory)) {
            return;
        }

        int inventorySlot = slot.getContainerSlot();
        if (inventorySlot < 0 || inventorySlot >= DoyaFreeHandSlot.HOTBAR_SLOT_COUNT) {
            return;
        }

        // Empty stacks pass, because isItemAllowed accepts them; when this hook vetoes nothing,
        // the vanilla mayPlace decides.
        if (ReservationState.isSlotReserved(inventory.player, inventorySlot)
            && !ReservationState.isItemAllowed(inventory.player, inventorySlot, stack)) {
            cir.setReturnValue(false);
        }
    }
}
