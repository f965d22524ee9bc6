// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public record Advancement(ResourceLocation id, Set<String> criteria, Component title) {
    /**
     * Reads the criteria names and the display title (a plain string, or {"translate": key}).
     */
    public static Advancement fromJson(ResourceLocation id, JsonObject json) {
        Component title = Component.m_237113_(id.toString());
        if (json.has("display")) {
            JsonElement element = json.getAsJsonObject("display").get("title");
            title = element.isJsonObject() && element.getAsJsonObject().has("translate")
                    ? Component.m_237115_(element.getAsJsonObject().get("translate").getAsString())
                    : Component.m_237113_(element.getAsString());
        }
        return new Advancement(id, Set.copyOf(json.getAsJsonObject("criteria").keySet()), title);
    }
}
