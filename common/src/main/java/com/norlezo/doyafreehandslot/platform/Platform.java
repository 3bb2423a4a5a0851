/*
 * Loads the loader-specific PlatformHelper once through ServiceLoader when the class initialises,
 * and fails with IllegalStateException if none is registered; get returns that single instance.
 */
package com.norlezo.doyafreehandslot.platform;

import java.util.ServiceLoader;

public final class Platform {
    private static final PlatformHelper HELPER = ServiceLoader.load(PlatformHelper.class)
        .findFirst()
        .orElseThrow(() -> new IllegalStateException("No PlatformHelper service registered for doyafreehandslot"));

    private Platform() {
    }

    public static PlatformHelper get() {
        return HELPER;
    }
}
