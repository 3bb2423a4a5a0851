// Stand-in for Minecraft's Player: an id and an inventory; what the player is shown or drops is printed.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public abstract class Player {
    private final UUID uuid = UUID.randomUUID();
    private final Inventory inventory = new Inventory(this);

    public UUID getUUID() {
        return uuid;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println((actionBar ? "action bar: " : "chat: ") + message.getString());
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        System.out.println("dropped: " + stack);
    }
}
