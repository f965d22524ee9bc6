// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Providers by particle type, with sprite sets read from assets/&lt;ns&gt;/particles/&lt;name&gt;.json,
 * and the live particles, ticked until they are removed.
 */
public class ParticleEngine {
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    private final Map<ResourceLocation, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(idOf(type), registration.m_107419_(loadSprites(idOf(type))));
    }

    public ResourceLocation idOf(ParticleType<?> type) {
        return BuiltInRegistries.f_257034_.m_7981_(type);
    }

    public ParticleProvider<?> provider(ParticleType<?> type) {
        return providers.get(idOf(type));
    }

    /**
     * Goes straight into the live list, unlike Minecraft, which queues new particles, moves them
     * in on the next tick and caps how many each render type keeps.
     */
    public void m_107344_(Particle particle) {
        particles.add(particle);
    }

    public void m_107388_() {
        for (Particle particle : List.copyOf(particles)) {
            particle.m_5989_();
        }
        particles.removeIf(particle -> !particle.m_107276_());
    }

    public List<Particle> getParticles() {
        return particles;
    }

    public void clear() {
        particles.clear();
    }

    private static SpriteSet loadSprites(ResourceLocation id) {
        String file = "assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json";
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (InputStream stream = ParticleEngine.class.getClassLoader().getResourceAsStream(file)) {
            if (stream == null) throw new IllegalStateException("Missing texture list for particle " + id);
            for (JsonElement texture : JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("textures")) {
                sprites.add(new TextureAtlasSprite(new ResourceLocation(texture.getAsString())));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return new SpriteSet() {
            @Override
            public TextureAtlasSprite m_5819_(int age, int lifetime) {
                // A lifetime of zero is divided as 1 here, unlike Minecraft, which divides by the
                // lifetime itself; with 5 sprites, age 0 and lifetime 0 give index 0.
                return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
            }

            @Override
            public TextureAtlasSprite m_213979_(RandomSource random) {
                return sprites.get(random.m_188503_(sprites.size()));
            }
        };
    }
}
