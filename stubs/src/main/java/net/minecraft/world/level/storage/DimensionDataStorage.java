// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Keeps each SavedData by name; the first request loads it from &lt;dir&gt;/&lt;name&gt;.dat or creates it.
 */
public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            Path file = dataDir.resolve(name + ".dat");
            try {
                data = Files.exists(file) ? load.apply(NbtIo.read(file)) : create.get();
            } catch (IOException exception) {
                // A read failure throws here; Minecraft logs it and creates fresh data instead.
                throw new UncheckedIOException(exception);
            }
            cache.put(name, data);
        }
        return data;
    }

    public void m_78151_() {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().m_77764_()) continue;
            try {
                NbtIo.write(entry.getValue().m_7176_(new CompoundTag()), dataDir.resolve(entry.getKey() + ".dat"));
            } catch (IOException exception) {
                // A write failure ends the save loop here; Minecraft logs the error and goes on.
                throw new UncheckedIOException(exception);
            }
            entry.getValue().m_77760_(false);
        }
    }
}
