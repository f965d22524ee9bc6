/*
 * Builds the Celestia options screen from ClientCelestiaConfig and, in singleplayer, from the
 * world's CelestiaWorldData. singleplayerData decides the mode: a null result means multiplayer.
 * In that mode the slow-mode rows have empty press actions and show values reported by
 * ClientServerStatus. Every handler changes the shared config first. Slow-mode handlers also apply
 * the change to the world data right away, and then each handler calls m_232761_. Button labels
 * are computed when the controls are built, from the config values at that moment.
 */
package com.michael.celestia.client.config;

import com.michael.celestia.client.networking.ClientServerStatus;
import com.michael.celestia.logic.CelestiaWorldData;
import com.michael.celestia.logic.StarSpawner;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Pantalla principal de configuración de Celestia.
 *
 * - Multijugador: solo configuración cliente, valores informativos del servidor.
 * - Singleplayer: configuración cliente + opciones de cola local.
 */
public class CelestiaConfigScreen extends Screen {
    /**
     * Screen supplied by the caller; m_7379_ passes it to f_96541_.m_91152_.
     */
    private final Screen parent;
    /**
     * Shared instance from ClientCelestiaConfig.get(), taken once at construction; every handler
     * edits this same object.
     */
    private final ClientCelestiaConfig config;

    public CelestiaConfigScreen(Screen parent) {
        super(Component.m_237115_("celestia.config.title"));
        this.parent = parent;
        this.config = ClientCelestiaConfig.get();
    }

    @Override
    protected void m_7856_() {
        // y starts 112 below half of f_96544_, and each row adds 26. For example, f_96544_ = 480
        // puts the rows at 128, 154, 180, 206, 232, 258 and 284, and Done at 316 after its 32
        // step.
        int centerX = f_96543_ / 2;
        int y = f_96544_ / 2 - 112;
        // Paired buttons are 170 wide, placed at centerX-175 and centerX+5, which leaves a 10 gap
        // at the center; single rows are 280 wide, starting at centerX-140.
        int buttonWidth = 170;

        CelestiaWorldData worldData = singleplayerData();
        // Applies the saved singleplayer slow-mode settings to the world before any label is
        // built.
        if (worldData != null) config.applySingleplayerSlowMode(worldData);

        // Potencia local del cliente.
        m_142416_(Button.m_253074_(
                        powerMessage(-0.1f),
                        button -> adjustPower(-0.1f)
                )
                .m_252987_(centerX - buttonWidth - 5, y, buttonWidth, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("celestia.config.power.down.tooltip")))
                .m_253136_());

        // Both power buttons step by 0.1; the label shows the signed step and the current power,
        // for example +0.1 and 1.0.
        m_142416_(Button.m_253074_(
                        powerMessage(0.1f),
                        button -> adjustPower(0.1f)
                )
                .m_252987_(centerX + 5, y, buttonWidth, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("celestia.config.power.up.tooltip")))
                .m_253136_());

        y += 26;

        // Detalle de estela.
        m_142416_(CycleButton.m_168894_(this::detailMessage)
                .m_168948_(config.getTrailDetail())
                .m_168961_(ClientCelestiaConfig.TrailDetail.values())
                .m_168936_(centerX - 140, y, 280, 20,
                        Component.m_237115_("celestia.config.trail_detail"),
                        (button, value) -> config.setTrailDetail(value)));

        y += 26;

        // Brillo de partículas.
        m_142416_(CycleButton.m_168896_(
                        Component.m_237115_("celestia.config.on"),
                        Component.m_237115_("celestia.config.off")
                )
                .m_168948_(config.isGlowEnabled())
                .m_168936_(centerX - 140, y, 280, 20,
                        Component.m_237115_("celestia.config.glow"),
                        (button, value) -> config.setGlowEnabled(value)));

        y += 26;

        // Máximo de estrellas simultáneas local del visual.
        m_142416_(Button.m_253074_(maxStarsMessage(false), button -> adjustMaxStars(-1))
                .m_252987_(centerX - buttonWidth - 5, y, buttonWidth, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("celestia.config.max_stars.down.tooltip")))
                .m_253136_());

        // adjustMaxStars adds plus or minus 1 to the current value and passes the sum to
        // setMaxConcurrentStars.
        m_142416_(Button.m_253074_(maxStarsMessage(true), button -> adjustMaxStars(1))
                .m_252987_(centerX + 5, y, buttonWidth, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("celestia.config.max_stars.up.tooltip")))
                .m_253136_());

        y += 26;

        // Modo cola — solo editable en singleplayer.
        if (worldData == null) {
            // In multiplayer this row gets an empty press action and f_93623_ = false; its label
            // only reports the server's slow-mode state.
            Button slowModeButton = Button.m_253074_(multiplayerSlowModeMessage(), button -> {
                    })
                    .m_252987_(centerX - 140, y, 280, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("celestia.config.slow_mode.multiplayer.tooltip")))
                    .m_253136_();
            slowModeButton.f_93623_ = false;
            m_142416_(slowModeButton);
        } else {
            // The singleplayer toggle flips the config flag and applies it to the world data
            // through toggleSlowMode.
            m_142416_(Button.m_253074_(slowModeMessage(), button -> toggleSlowMode())
                    .m_252987_(centerX - 140, y, 280, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("celestia.config.slow_mode.singleplayer.tooltip")))
                    .m_253136_());
        }

        y += 26;

        // Velocidad de cola.
        if (worldData == null) {
            // Shows the server's interval and queued total once ClientServerStatus has data, with
            // an empty press action as in the row above.
            Button slowSpeedButton = Button.m_253074_(multiplayerSlowSpeedMessage(), button -> {
                    })
                    .m_252987_(centerX - 140, y, 280, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("celestia.config.slow_speed.multiplayer.tooltip")))
                    .m_253136_();
            slowSpeedButton.f_93623_ = false;
            m_142416_(slowSpeedButton);
        } else {
            // Faster subtracts 10 from the interval and slower adds 10, so a smaller interval
            // counts as faster; for example, 60 becomes 50 on faster.
            m_142416_(Button.m_253074_(slowSpeedMessage(true), button -> adjustSlowSpeed(-10))
                    .m_252987_(centerX - buttonWidth - 5, y, buttonWidth, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("celestia.config.slow_speed.faster.tooltip")))
                    .m_253136_());

            m_142416_(Button.m_253074_(slowSpeedMessage(false), button -> adjustSlowSpeed(10))
                    .m_252987_(centerX + 5, y, buttonWidth, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("celestia.config.slow_speed.slower.tooltip")))
                    .m_253136_());
        }

        y += 26;

        // Botón para enviar estrella de prueba (solo singleplayer).
        Button testStarButton = Button.m_253074_(
                        Component.m_237115_("celestia.config.test_star"),
                        button -> testStar()
                )
                .m_252987_(centerX - buttonWidth - 5, y, buttonWidth, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("celestia.config.test_star.tooltip")))
                .m_253136_();
        // The test star needs a local server to run StarSpawner, so f_93623_ follows whether
        // singleplayer world data was found.
        testStarButton.f_93623_ = worldData != null;
        m_142416_(testStarButton);

        // Reset appears in both modes because resetLocal touches only client visual settings,
        // never slow mode.
        Button resetButton = Button.m_253074_(
                        Component.m_237115_("celestia.config.reset"),
                        button -> resetLocal()
                )
                .m_252987_(centerX + 5, y, buttonWidth, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("celestia.config.reset.tooltip")))
                .m_253136_();
        m_142416_(resetButton);

        y += 32;

        // Done goes through m_7379_, the same path testStar takes after queuing a star.
        m_142416_(Button.m_253074_(Component.m_237115_("celestia.config.done"), button -> m_7379_())
                .m_252987_(centerX - 100, y, 200, 20)
                .m_253136_());
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before the title and super, so the title, centered at y 20 in 0xFFFFFF,
        // and the controls come after it in draw order.
        m_280273_(guiGraphics);
        guiGraphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 20, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void adjustPower(float amount) {
        // The new power is the current value plus the step; for example, 1.0 + (-0.1) gives about
        // 0.9, and the one-decimal label hides the float drift.
        config.setLocalVisualPower(config.getLocalVisualPower() + amount);
        m_232761_();
    }

    private void resetLocal() {
        // Restores power 1.0, MAXIMUM trail detail, glow on and 8 concurrent stars; slow-mode
        // settings are kept.
        config.setLocalVisualPower(1.0f);
        config.setTrailDetail(ClientCelestiaConfig.TrailDetail.MAXIMUM);
        config.setGlowEnabled(true);
        config.setMaxConcurrentStars(8);
        m_232761_();
    }

    private void toggleSlowMode() {
        CelestiaWorldData worldData = singleplayerData();
        // Looks up world data again instead of using construction-time state; with none it does
        // nothing.
        if (worldData == null) return;
        config.setSingleplayerSlowModeEnabled(!config.isSingleplayerSlowModeEnabled());
        // Applied at once, so the world data matches the config without waiting for the 20-tick
        // check in CelestiaForgeClient.
        config.applySingleplayerSlowMode(worldData);
        m_232761_();
    }

    private void adjustSlowSpeed(int delta) {
        CelestiaWorldData worldData = singleplayerData();
        if (worldData == null) return;
        // The new interval is the current value plus delta; for example, 100 with -10 becomes 90,
        // which goes through setSingleplayerSlowModeInterval.
        config.setSingleplayerSlowModeInterval(config.getSingleplayerSlowModeInterval() + delta);
        config.applySingleplayerSlowMode(worldData);
        m_232761_();
    }

    private void adjustMaxStars(int delta) {
        config.setMaxConcurrentStars(config.getMaxConcurrentStars() + delta);
        m_232761_();
    }

    private void testStar() {
        // f_96541_ may be null, and a null server means multiplayer; either way nothing is
        // spawned.
        MinecraftServer server = f_96541_ == null ? null : f_96541_.m_91092_();
        if (server == null) return;
        ServerLevel world = server.m_129783_();
        // The spawn is posted to the server's executor rather than run here, so StarSpawner works
        // on the server thread.
        server.execute(() -> StarSpawner.spawnStar(world, false, 0.0, 0.0));
        // The screen closes right after queuing, before the star has necessarily spawned.
        m_7379_();
    }

    private Component powerMessage(float delta) {
        // Negative steps already get their minus sign from String.format, so only positive ones
        // get "+"; 0.1 shows +0.1 and -0.1 shows -0.1. String.format uses the default locale, so
        // the separator may be a comma.
        String prefix = delta > 0 ? "+" : "";
        return Component.m_237110_(
                "celestia.config.power",
                (prefix + String.format("%.1f", delta)),
                String.format("%.1f", config.getLocalVisualPower())
        );
    }

    private Component detailMessage(ClientCelestiaConfig.TrailDetail value) {
        // The key comes from the enum name, so MAXIMUM maps to
        // celestia.config.trail_detail.maximum. Renaming a constant needs a matching key.
        return Component.m_237115_("celestia.config.trail_detail." + value.name().toLowerCase(Locale.ROOT));
    }

    private Component slowModeMessage() {
        return Component.m_237110_(
                "celestia.config.slow_mode",
                config.isSingleplayerSlowModeEnabled()
                        ? Component.m_237115_("celestia.config.on")
                        : Component.m_237115_("celestia.config.off")
        );
    }

    private Component slowSpeedMessage(boolean faster) {
        // The faster or slower key only changes the wording; both labels show the same current
        // interval.
        return Component.m_237110_(
                faster ? "celestia.config.slow_speed.faster" : "celestia.config.slow_speed.slower",
                config.getSingleplayerSlowModeInterval()
        );
    }

    private Component maxStarsMessage(boolean more) {
        return Component.m_237110_(
                more ? "celestia.config.max_stars.more" : "celestia.config.max_stars.less",
                config.getMaxConcurrentStars()
        );
    }

    private Component multiplayerSlowModeMessage() {
        // Until ClientServerStatus has received a status, a waiting label is shown instead of
        // default values.
        if (!ClientServerStatus.hasReceived()) {
            return Component.m_237115_("celestia.config.slow_mode.server.waiting");
        }
        return Component.m_237110_(
                "celestia.config.slow_mode.server",
                ClientServerStatus.isSlowModeEnabled()
                        ? Component.m_237115_("celestia.config.on")
                        : Component.m_237115_("celestia.config.off")
        );
    }

    private Component multiplayerSlowSpeedMessage()
    {
        if (!ClientServerStatus.hasReceived()) {
            return Component.m_237115_("celestia.config.slow_speed.server.waiting");
        }
        return Component.m_237110_(
                "celestia.config.slow_speed.server",
                ClientServerStatus.getSlowModeInterval(),
                ClientServerStatus.getQueuedTotal()
        );
    }

    /**
     * Returns null when f_96541_ is null or m_91092_ gives no server; callers treat null as
     * multiplayer and skip any world edits.
     */
    private CelestiaWorldData singleplayerData() {
        if (f_96541_ == null) return null;
        MinecraftServer server = f_96541_.m_91092_();
        return server == null ? null : CelestiaWorldData.get(server.m_129783_());
    }
}
