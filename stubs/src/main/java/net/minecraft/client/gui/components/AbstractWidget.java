// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * A widget is its message, its active flag and its press; the stand-in has no layout.
 */
public abstract class AbstractWidget {
    public boolean f_93623_ = true;
    private final Component message;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public Component m_6035_() {
        return message;
    }

    public abstract void m_5691_();
}
