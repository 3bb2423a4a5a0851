// Stand-in for Minecraft's menu Slot: one container slot as a screen shows it.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;

    public Slot(Container container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    public int getContainerSlot() {
        return slot;
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    /**
     * Puts as much of the stack as fits onto an empty or matching slot, if the slot takes it, and
     * returns what is left.
     */
    public ItemStack safeInsert(ItemStack stack) {
        ItemStack current = container.getItem(slot);
        if (stack.isEmpty() || !mayPlace(stack) || !current.isEmpty() && !ItemStack.isSameItemSameComponents(current, stack)) {
            return stack;
        }
        int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - current.getCount());
        container.setItem(slot, stack.copyWithCount(current.getCount() + moved));
        stack.shrink(moved);
        return stack;
    }
}
