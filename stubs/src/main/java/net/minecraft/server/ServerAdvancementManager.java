// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/**
 * Loads data/&lt;ns&gt;/advancements/&lt;path&gt;.json from the classpath on first request.
 */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> loaded = new HashMap<>();

    /**
     * Reads the JSON on first request and caches a miss as null; Minecraft loads all advancements
     * at reload, also giving null for unknown ids.
     */
    public Advancement m_136041_(ResourceLocation id) {
        if (loaded.containsKey(id)) return loaded.get(id);
        String file = "data/" + id.m_135827_() + "/advancements/" + id.m_135815_() + ".json";
        Advancement advancement = null;
        try (InputStream stream = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(file)) {
            if (stream != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
                advancement = Advancement.fromJson(id, json);
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        loaded.put(id, advancement);
        return advancement;
    }
}
