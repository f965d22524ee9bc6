// Stand-in for Forge 47 (not the real loader): only what the mod and the launcher call.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /**
     * Keeps one shared map for every mod, unlike Forge, which keeps extension points per mod
     * container.
     */
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getExtensionPoint(Class<T> point) {
        return Optional.ofNullable((Supplier<T>) extensionPoints.get(point)).map(Supplier::get);
    }
}
