/*
 * Runs the mod's client side: each tick it drains the three key mappings while no screen is open,
 * tells the player when the master switch changes, and pushes configuration changes to the server.
 * A slot's policy is sent only when its FreeHandConfig signature differs from the last one sent,
 * and the master flag only when it has changed, so calling this every tick costs little when
 * nothing moved. Logging in clears the remembered state so everything is sent again. A separate
 * render hook outlines reserved hotbar slots.
 */
package com.norlezo.doyafreehandslot.client;

import com.norlezo.doyafreehandslot.DoyaFreeHandSlot;
import com.norlezo.doyafreehandslot.config.FreeHandConfig;
import com.norlezo.doyafreehandslot.network.ReservationRequestPayload;
import com.norlezo.doyafreehandslot.network.SlotPolicyPayload;
import com.norlezo.doyafreehandslot.platform.Platform;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class ClientEvents {

    private static final int RESERVED_BORDER_COLOR = 0xFF4FC3F7;

    /**
     * Master flag last sent to the server; null forces the next sync to send it.
     */
    private static Boolean lastSentEnabled;
    /**
     * Master flag seen on the previous tick, so the player is messaged only on a change.
     */
    private static Boolean lastObservedEnabled;
    /**
     * Per-slot signature last sent; a null entry never equals a signature, so that slot is resent.
     */
    private static final String[] lastSentSlotSignatures = new String[DoyaFreeHandSlot.HOTBAR_SLOT_COUNT];

    private ClientEvents() {}

    public static void onClientTick(Minecraft client) {
        if (client.player == null) return;

        // Key presses are drained only when no screen is open; each queued click toggles once, so
        // two presses in one tick cancel out.
        if (client.screen == null) {
            while (ClientKeyMappings.TOGGLE.consumeClick()) {
                FreeHandConfig.setEnabled(!FreeHandConfig.enabled());
            }
            while (ClientKeyMappings.TOGGLE_SELECTED_SLOT.consumeClick()) {
                toggleSelectedSlot(client);
            }
            while (ClientKeyMappings.TOGGLE_SELECTED_ITEM.consumeClick()) {
                toggleSelectedItem(client);
            }
        }

        boolean enabled = FreeHandConfig.enabled();
        // The first observation only records the value, so no message appears before anything has
        // changed.
        if (lastObservedEnabled == null) {
            lastObservedEnabled = enabled;
        } else if (lastObservedEnabled != enabled) {
            client.player.displayClientMessage(
                    Component.translatable(enabled
                            ? "message.doyafreehandslot.enabled"
                            : "message.doyafreehandslot.disabled"),
                    true);
            lastObservedEnabled = enabled;
        }

        syncConfigurationIfNeeded(enabled);
    }

    public static void renderReservedSlotBorders(GuiGraphics graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !FreeHandConfig.enabled()) return;

        // Slots are 20 pixels apart around the GUI centre; on a 320-wide GUI slot 0 starts at x =
        // 160 - 90 = 70, and its 16-pixel outline is drawn from x = 72.
        int left = graphics.guiWidth() / 2;
        int top = graphics.guiHeight() - 22;
        for (int slot = 0; slot < DoyaFreeHandSlot.HOTBAR_SLOT_COUNT; slot++) {
            if (!FreeHandConfig.slotEnabled(slot)) continue;
            int x = left - 90 + slot * 20;
            drawBorder(graphics, x + 2, top + 2, 16, 16, RESERVED_BORDER_COLOR);
        }
    }

    public static void onLoggingIn() {
        resetSyncState();
        lastObservedEnabled = FreeHandConfig.enabled();
        // Because resetSyncState nulled every remembered value, this sends all nine slot policies
        // and the master flag; if no player exists yet, the next tick's sync sends them instead.
        syncConfigurationIfNeeded(lastObservedEnabled);
    }

    public static void onLoggingOut() {
        resetSyncState();
        // Clearing this makes the first tick of the next session record the flag silently.
        lastObservedEnabled = null;
    }

    private static void toggleSelectedSlot(Minecraft client) {
        Inventory inventory = client.player.getInventory();
        int slot = inventory.selected;
        boolean nextState = !FreeHandConfig.slotEnabled(slot);
        FreeHandConfig.setSlotEnabled(slot, nextState);
        client.player.displayClientMessage(
                Component.translatable(nextState
                        ? "message.doyafreehandslot.slot_reserved"
                        : "message.doyafreehandslot.slot_released",
                        slot + 1),
                true);
    }

    private static void toggleSelectedItem(Minecraft client) {
        Inventory inventory = client.player.getInventory();
        int slot = inventory.selected;
        ItemStack stack = inventory.getItem(slot);
        if (stack == null || stack.isEmpty()) {
            client.player.displayClientMessage(
                    Component.translatable("message.doyafreehandslot.slot_empty", slot + 1),
                    true);
            return;
        }

        // The registry key gives an ID such as minecraft:stone; added is true when the ID is now
        // in the slot's list.
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        boolean added = FreeHandConfig.toggleAllowedItem(slot, itemId);
        client.player.displayClientMessage(
                Component.translatable(added
                        ? "message.doyafreehandslot.item_added"
                        : "message.doyafreehandslot.item_removed",
                        itemId,
                        slot + 1),
                true);
    }

    private static void syncConfigurationIfNeeded(boolean enabled) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;

        for (int slot = 0; slot < DoyaFreeHandSlot.HOTBAR_SLOT_COUNT; slot++) {
            String signature = FreeHandConfig.slotSignature(slot);
            if (signature.equals(lastSentSlotSignatures[slot])) continue;

            Platform.get().sendToServer(SlotPolicyPayload.of(slot,
                    FreeHandConfig.slotEnabled(slot),
                    FreeHandConfig.allowedItems(slot)));
            lastSentSlotSignatures[slot] = signature;
        }

        if (lastSentEnabled == null || lastSentEnabled != enabled) {
            Platform.get().sendToServer(new ReservationRequestPayload(enabled));
            lastSentEnabled = enabled;
        }
    }

    private static void resetSyncState() {
        lastSentEnabled = null;
        Arrays.fill(lastSentSlotSignatures, null);
    }

    /**
     * Draws a 1-pixel outline as four fills: full-width top and bottom rows, then left and right
     * columns trimmed at both ends so corners are not drawn twice.
     */
    private static void drawBorder(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.fill(x, y, x + width, y + 1, color);
        graphics.fill(x, y + height - 1, x + width, y + height, color);
        graphics.fill(x, y + 1, x + 1, y + height - 1, color);
        graphics.fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }
}
