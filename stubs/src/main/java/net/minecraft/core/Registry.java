// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();

    /**
     * Registering the same id again replaces the entry, as a reloaded mod does.
     */
    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        registry.byId.values().remove(value);
        registry.byId.put(id, value);
        return value;
    }

    public ResourceLocation m_7981_(T value) {
        for (Map.Entry<ResourceLocation, T> entry : byId.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        return null;
    }
}
