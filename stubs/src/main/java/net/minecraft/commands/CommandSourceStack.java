// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * A player's command source: feedback is printed as [chat], failures as [error].
 */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerLevel m_81372_() {
        return (ServerLevel) player.m_9236_();
    }

    public ServerPlayer m_230896_() {
        return player;
    }

    public void m_288197_(Supplier<Component> message, boolean informAdmins) {
        Main.print("[chat] " + message.get().getString());
    }

    public void m_243053_(Component message) {
        Main.print("[chat] " + message.getString());
    }

    public void m_81352_(Component message) {
        Main.print("[error] " + message.getString());
    }
}
