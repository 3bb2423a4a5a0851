/*
 * Wraps a lazily created TomlConfigStore, rejecting slot indices outside 0 to 8 and cleaning item
 * lists before they reach callers or the file. The store is built on first use from Platform's
 * config directory, so the platform must be set up before any call here. Every setter saves
 * through the store at once.
 */
package com.norlezo.doyafreehandslot.config;

import com.norlezo.doyafreehandslot.DoyaFreeHandSlot;
import com.norlezo.doyafreehandslot.platform.Platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Persistent client-side gameplay configuration.
 *
 * <p>The key binding acts as a quick way to change the same value saved in the config file.</p>
 */
public final class FreeHandConfig {

    private static TomlConfigStore store;

    private FreeHandConfig() {}

    private static TomlConfigStore store() {
        if (store == null) store = new TomlConfigStore(Platform.get().configDir());
        return store;
    }

    public static boolean enabled() {
        return store().enabled();
    }

    public static void setEnabled(boolean enabled) {
        store().setEnabled(enabled);
    }

    public static boolean slotEnabled(int slot) {
        return validSlot(slot) && store().slotEnabled(slot);
    }

    public static void setSlotEnabled(int slot, boolean enabled) {
        if (!validSlot(slot)) return;
        store().setSlotEnabled(slot, enabled);
    }

    /**
     * Trims entries and drops nulls, invalid IDs and duplicates while keeping order; for example
     * [" minecraft:stick", "minecraft:stick", "Stone"] gives [minecraft:stick].
     */
    public static List<String> allowedItems(int slot) {
        if (!validSlot(slot)) return List.of();

        List<String> configured = store().allowedItems(slot);
        if (configured == null || configured.isEmpty()) return List.of();

        List<String> normalized = new ArrayList<>(configured.size());
        for (String id : configured) {
            if (id == null) continue;
            String trimmed = id.trim();
            if (isValidItemId(trimmed) && !normalized.contains(trimmed)) normalized.add(trimmed);
        }
        return Collections.unmodifiableList(normalized);
    }

    /**
     * Works on the cleaned list, so writing it back also drops any invalid or duplicate entries
     * the file held; returns true when the ID was added, false when it was removed or rejected.
     */
    public static boolean toggleAllowedItem(int slot, String itemId) {
        if (!validSlot(slot) || itemId == null) return false;

        String normalized = itemId.trim();
        if (!isValidItemId(normalized)) return false;

        List<String> allowed = new ArrayList<>(allowedItems(slot));
        boolean added = true;
        if (allowed.remove(normalized)) added = false;
        else allowed.add(normalized);

        store().setAllowedItems(slot, List.copyOf(allowed));
        return added;
    }

    /**
     * Compact text of a slot's state that ClientEvents compares to detect changes, for example
     * 1|minecraft:stick,minecraft:bow.
     */
    public static String slotSignature(int slot) {
        return (slotEnabled(slot) ? "1" : "0") + "|" + String.join(",", allowedItems(slot));
    }

    /**
     * Accepts exactly one colon with text on both sides, and only lowercase letters, digits and _
     * - . / elsewhere, up to 256 characters: minecraft:diamond_sword passes, while
     * Minecraft:stone, :stone and a:b:c fail.
     */
    public static boolean isValidItemId(String value) {
        if (value == null || value.isBlank() || value.length() > 256) return false;

        int separator = value.indexOf(':');
        if (separator <= 0 || separator == value.length() - 1 || value.indexOf(':', separator + 1) >= 0) return false;

        for (int index = 0; index < value.length(); index++) {
            char character = value.charAt(index);
            if (character == ':') continue;

            boolean valid = (character >= 'a' && character <= 'z')
                    || (character >= '0' && character <= '9')
                    || character == '_'
                    || character == '-'
                    || character == '.'
                    || character == '/';
            if (!valid) return false;
        }
        return true;
    }

    private static boolean validSlot(int slot) {
        return slot >= 0 && slot < DoyaFreeHandSlot.HOTBAR_SLOT_COUNT;
    }
}
