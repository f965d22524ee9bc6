// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * en_us, read from every assets/&lt;ns&gt;/lang/en_us.json on the classpath for the namespaces asked.
 */
public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public void load(String namespace) {
        try {
            Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
                    object.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        } catch (IOException exception) {
            // A file that cannot be read stops the whole load here, unlike Minecraft, which logs a
            // warning and keeps going.
            throw new IllegalStateException("No se pudo leer el idioma de " + namespace, exception);
        }
    }

    public String m_6834_(String key) {
        return entries.getOrDefault(key, key);
    }
}
