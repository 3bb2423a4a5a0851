/*
 * Checks the client config store against its file. A missing file is created with commented
 * defaults (master switch off, only slot 1 reserved, tables slot1 to slot9). Setters write
 * through, so a new store on the same folder reads the changes back. Hand-written TOML is read
 * leniently, and anything the store does not know is ignored.
 */
package com.norlezo.doyafreehandslot.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TomlConfigStoreTest {
    @TempDir
    Path dir;

    @Test
    void writesCommentedDefaultsThatReadBack() throws IOException {
        // Constructing the store alone writes the file, which is why it can be read on the next
        // line.
        TomlConfigStore store = new TomlConfigStore(dir);
        String file = Files.readString(dir.resolve("doyafreehandslot-client.toml"));
        assertTrue(file.startsWith("[general]\n\t#Master switch for Doya Free Hand Slot.\n"), file);
        assertTrue(file.contains("[slot9]"), file);
        assertFalse(store.enabled());
        // Slot indexes are zero-based: index 0 is the [slot1] table.
        assertTrue(store.slotEnabled(0));
        assertFalse(store.slotEnabled(1));

        store.setEnabled(true);
        // Index 4 is [slot5]; the order of the ids is kept on the reread.
        store.setAllowedItems(4, List.of("minecraft:torch", "minecraft:bow"));
        TomlConfigStore reread = new TomlConfigStore(dir);
        assertTrue(reread.enabled());
        assertEquals(List.of("minecraft:torch", "minecraft:bow"), reread.allowedItems(4));
    }

    @Test
    void readsHandEdits() throws IOException {
        // Covers an unknown table, an unknown key, mixed quote styles, a multi-line array with a
        // trailing comma and an out-of-range slot10.
        Files.writeString(dir.resolve("doyafreehandslot-client.toml"), """
                [general]
                enabled = true
                [extra]
                enabled = false
                [slot2]
                enabled = true
                allowedItems = ["minecraft:torch", 'minecraft:bow']
                colour = "red"
                [slot3]
                allowedItems = [
                    "minecraft:stone",
                    'minecraft:dirt',
                ]
                [slot10]
                enabled = true
                allowedItems = ["minecraft:bread"]
                """);
        TomlConfigStore store = new TomlConfigStore(dir);
        assertTrue(store.enabled());
        // The enabled = false under [extra] does not touch any slot. [slot1] is absent, so index 0
        // keeps its default of true.
        assertTrue(store.slotEnabled(0));
        assertTrue(store.slotEnabled(1));
        assertEquals(List.of("minecraft:torch", "minecraft:bow"), store.allowedItems(1));
        assertFalse(store.slotEnabled(2));
        assertEquals(List.of("minecraft:stone", "minecraft:dirt"), store.allowedItems(2));
        // slot10 is dropped instead of leaking into a real slot, so indexes 3 to 8 keep the
        // defaults: off, with no items.
        for (int slot = 3; slot < 9; slot++) {
            assertFalse(store.slotEnabled(slot));
            assertEquals(List.of(), store.allowedItems(slot));
        }
    }
}
