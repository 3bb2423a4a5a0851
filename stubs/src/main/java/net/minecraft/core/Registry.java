// Stand-in for Minecraft's Registry: ids bound to values, looked up both ways.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byKey = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public static <T> T register(Registry<T> registry, String id, T value) {
        registry.byKey.put(ResourceLocation.parse(id), value);
        registry.keys.put(value, ResourceLocation.parse(id));
        return value;
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    public T get(ResourceLocation key) {
        // Unknown ids give null here; Minecraft's defaulted item registry gives air.
        return byKey.get(key);
    }
}
