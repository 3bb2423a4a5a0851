/*
 * Keeps the client settings in memory and mirrors them to doyafreehandslot-client.toml in the
 * given directory. The constructor fills defaults (master switch off, only the first slot
 * reserved, empty item lists), then load overrides whatever keys the file holds; a missing file is
 * written with the defaults. Each setter rewrites the whole file, so memory and disk stay matched
 * unless a write fails. Slot arguments are 0-based and not range-checked here; FreeHandConfig
 * checks them before calling.
 */
package com.norlezo.doyafreehandslot.config;

import com.norlezo.doyafreehandslot.DoyaFreeHandSlot;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tiny self-contained TOML subset reader/writer.
 *
 * <p>It is not intended to be a full TOML implementation; it round-trips the small
 * table/array structure produced by this mod.</p>
 */
public final class TomlConfigStore {
    private static final Logger LOGGER = LoggerFactory.getLogger("doyafreehandslot");
    /**
     * Matches one double- or single-quoted string; exactly one of the two groups is set per match.
     */
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"|'([^']*)'");

    private final Path path;
    private boolean enabled = false;
    private final boolean[] slotEnabled = new boolean[DoyaFreeHandSlot.HOTBAR_SLOT_COUNT];
    private final List<List<String>> slotAllowedItems = new ArrayList<>(DoyaFreeHandSlot.HOTBAR_SLOT_COUNT);

    public TomlConfigStore(Path configDir) {
        this.path = configDir.resolve("doyafreehandslot-client.toml");
        for (int slot = 0; slot < DoyaFreeHandSlot.HOTBAR_SLOT_COUNT; slot++) {
            slotEnabled[slot] = slot == 0;
            slotAllowedItems.add(new ArrayList<>());
        }
        load();
    }

    public boolean enabled() { return enabled; }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        save();
    }

    public boolean slotEnabled(int slot) { return slotEnabled[slot]; }

    public void setSlotEnabled(int slot, boolean enabled) {
        slotEnabled[slot] = enabled;
        save();
    }

    public List<String> allowedItems(int slot) {
        return List.copyOf(slotAllowedItems.get(slot));
    }

    public void setAllowedItems(int slot, List<String> allowedItems) {
        slotAllowedItems.set(slot, new ArrayList<>(allowedItems));
        save();
    }

    private void load() {
        if (!Files.exists(path)) {
            save();
            return;
        }

        List<String> lines;
        try {
            lines = Files.readAllLines(path, StandardCharsets.UTF_8);
        } catch (IOException exception) {
            // On a read failure the defaults stay in memory and the file is not rewritten.
            LOGGER.warn("Failed to read config file {}; using defaults", path, exception);
            return;
        }

        // Keys before any section header fall under the empty section and are ignored.
        String section = "";
        for (int index = 0; index < lines.size(); index++) {
            String trimmed = lines.get(index).trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;

            if (trimmed.startsWith("[")) {
                int end = trimmed.indexOf(']');
                // A header such as [slot3] sets section to slot3; a line starting with [ but
                // lacking ] resets it to empty.
                section = end > 0 ? trimmed.substring(1, end).trim() : "";
                continue;
            }

            int equals = trimmed.indexOf('=');
            if (equals < 0) continue;

            String key = trimmed.substring(0, equals).trim();
            StringBuilder value = new StringBuilder(trimmed.substring(equals + 1).trim());
            // An array value that opens with [ and does not close on the same line takes following
            // lines until one contains ], so multi-line allowedItems lists are read whole.
            while (value.indexOf("[") == 0 && value.indexOf("]") < 0 && index + 1 < lines.size()) {
                index++;
                value.append(lines.get(index).trim());
            }

            int slot = slotIndex(section);
            if (section.equals("general") && key.equals("enabled")) {
                // Any value starting with true counts as true, even with a trailing comment; every
                // other value reads as false.
                enabled = value.toString().startsWith("true");
            } else if (slot >= 0 && key.equals("enabled")) {
                slotEnabled[slot] = value.toString().startsWith("true");
            } else if (slot >= 0 && key.equals("allowedItems")) {
                List<String> items = new ArrayList<>();
                Matcher matcher = QUOTED.matcher(value);
                while (matcher.find()) items.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
                slotAllowedItems.set(slot, items);
            }
        }
    }

    /**
     * Writes every value fresh, with slot sections numbered from 1 so [slot1] holds index 0,
     * replacing the file's previous content including any user comments.
     */
    private void save() {
        StringBuilder output = new StringBuilder();
        output.append("[general]\n");
        output.append("\t#Master switch for Doya Free Hand Slot.\n");
        output.append("\t#The key binding changes this same value and saves it to disk.\n");
        output.append("\t#When false, all hotbar slots behave exactly like vanilla.\n");
        output.append("\tenabled = ").append(enabled).append("\n");

        for (int slot = 0; slot < DoyaFreeHandSlot.HOTBAR_SLOT_COUNT; slot++) {
            int humanSlot = slot + 1;
            output.append("\n[slot").append(humanSlot).append("]\n");
            output.append("\t#Reserve Hotbar Slot ").append(humanSlot).append(" when the master switch is enabled.\n");
            output.append("\t#Disabled slots always behave like vanilla.\n");
            output.append("\tenabled = ").append(slotEnabled[slot]).append("\n");
            output.append("\t#Exact item IDs accepted by this reserved slot, in addition to an empty hand.\n");
            output.append("\t#Leave this list empty to reserve the slot exclusively for an empty hand.\n");
            output.append("\t#Example: [\"minecraft:diamond_sword\", \"simplyswords:runic_longsword\"]\n");
            output.append("\tallowedItems = [");
            List<String> items = slotAllowedItems.get(slot);
            for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                if (itemIndex > 0) output.append(", ");
                output.append('"').append(escape(items.get(itemIndex))).append('"');
            }
            output.append("]\n");
        }

        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, output.toString(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            // A failed write is only logged; the in-memory values stay as set.
            LOGGER.error("Failed to write config file {}", path, exception);
        }
    }

    /**
     * Maps slot1 to slot9 onto 0 to 8; slot0, slot10 or a non-number after slot give -1.
     */
    private static int slotIndex(String section) {
        if (!section.startsWith("slot")) return -1;
        try {
            int slot = Integer.parseInt(section.substring("slot".length())) - 1;
            return slot >= 0 && slot < DoyaFreeHandSlot.HOTBAR_SLOT_COUNT ? slot : -1;
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }

    private static String escape(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added before a quote
        // is not doubled again.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
