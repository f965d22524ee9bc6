// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, null, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, null, args);
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(null, text, new Object[0]);
    }

    /**
     * The text as shown, with translation keys resolved.
     */
    String getString();
}
