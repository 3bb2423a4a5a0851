// Stand-in for Minecraft's player Inventory: 36 slots, the hotbar (0-8) first, with pickups that
// top up matching stacks before they take a free slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player player;
    public int selected;
    /**
     * Only the 36 main slots; Minecraft's inventory also holds armor and offhand slots.
     */
    private final ItemStack[] items = new ItemStack[36];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /**
     * Empty here; Minecraft's setChanged counts the change.
     */
    public void setChanged() {
    }

    public int getFreeSlot() {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot].isEmpty()) return slot;
        }
        return -1;
    }

    public boolean add(ItemStack stack) {
        return add(-1, stack);
    }

    /**
     * Slot -1 means any slot. Returns whether any of the stack was taken; the rest stays in it.
     */
    public boolean add(int slot, ItemStack stack) {
        int before = stack.getCount();
        while (!stack.isEmpty()) {
            int target = slot >= 0 ? slot : getSlotWithRemainingSpace(stack);
            if (target < 0) target = getFreeSlot();
            if (target < 0 || !items[target].isEmpty() && !ItemStack.isSameItemSameComponents(items[target], stack)) break;
            int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - items[target].getCount());
            if (moved <= 0) break;
            items[target] = stack.copyWithCount(items[target].getCount() + moved);
            stack.shrink(moved);
        }
        return stack.getCount() < before;
    }

    /**
     * Scans from slot 0, where Minecraft tries the selected slot and the offhand first.
     */
    private int getSlotWithRemainingSpace(ItemStack stack) {
        for (int slot = 0; slot < items.length; slot++) {
            ItemStack current = items[slot];
            if (!current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack) && current.getCount() < current.getMaxStackSize()) {
                return slot;
            }
        }
        return -1;
    }
}
