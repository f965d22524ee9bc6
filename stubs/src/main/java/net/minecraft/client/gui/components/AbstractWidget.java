// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean f_93623_ = true;
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component m_6035_() {
        return message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public Tooltip m_278622_() {
        return tooltip;
    }

    public abstract void m_5691_();
}
