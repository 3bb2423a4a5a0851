/*
 * Holds the mod identifier and hotbar slot count shared across the code.
 */
package com.norlezo.doyafreehandslot;

public final class DoyaFreeHandSlot {
    public static final String MOD_ID = "doyafreehandslot";
    public static final int HOTBAR_SLOT_COUNT = 9;

    private DoyaFreeHandSlot() {}
}
