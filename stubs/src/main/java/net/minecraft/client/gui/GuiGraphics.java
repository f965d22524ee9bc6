// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.client.gui;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

/**
 * Text drawn on screen is printed as a [screen] line.
 */
public class GuiGraphics {
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        Main.print("[screen] " + text);
    }
}
