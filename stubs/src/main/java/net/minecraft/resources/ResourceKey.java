// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /**
     * Each call makes a new key, unlike Minecraft, which interns keys; equals here compares by
     * value instead.
     */
    public static <T> ResourceKey<T> m_135785_(ResourceLocation registry, ResourceLocation location) {
        return new ResourceKey<>(registry, location);
    }

    public ResourceLocation m_135782_() {
        return location;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceKey<?> key && registry.equals(key.registry) && location.equals(key.location);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + location.hashCode();
    }
}
