/*
 * Registers a command tree rooted at "celestia" and implements its handlers. Each handler either
 * reads or changes the per-world CelestiaWorldData for the source's level, or asks StarSpawner and
 * ServerEvents to create stars. It then builds a message and returns a count or flag as the
 * command result. Slow-mode changes are stored and then pushed through
 * ServerEvents.syncSlowModeToPlayers, and queued shower bursts go through
 * ServerEvents.requestStars, whose count is labelled by slowModeAction. The "power" and "slow"
 * nodes appear both at the top level and under "debug" and call the same handlers.
 */
package com.michael.celestia.commands;

import com.michael.celestia.events.ServerEvents;
import com.michael.celestia.logic.CelestiaAdvancements;
import com.michael.celestia.logic.CelestiaWorldData;
import com.michael.celestia.logic.StarSpawner;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class CelestiaDebugCommands {
    /**
     * Length passed to startMeteorShower by the debug start command; 20 * 60 * 4 evaluates to 4800
     * ticks.
     */
    private static final int DEBUG_SHOWER_DURATION = 20 * 60 * 4;
    /**
     * Default star count for "debug shower start" and for "debug shower burst" without a count;
     * the top-level burst nodes use their own default of 12 instead.
     */
    private static final int DEBUG_SHOWER_BURST = 8;
    /**
     * Ticks per in-game day, used to split the world tick into a day number and a time of day;
     * tick 50000 gives day 2 at time 2000.
     */
    private static final long DAY_TICKS = 24000L;

    /**
     * One requires check on the root guards every child node. The argument types enforce their
     * ranges before any handler runs, so handlers read values without checking them again:
     * multiplier 0.35 to 3.0, counts 1 to 100, days 0 to 30, colour channels 0 to 1, scale 0.01 to
     * 8, and slow-mode ticks within the CelestiaWorldData bounds. Top-level "burst" and "shower
     * burst" call spawnInstantBurst, while "debug shower burst" calls spawnShowerBurst, which
     * hands the world data to requestStars.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Top-level power/burst/shower/slow are shortcuts; the full tool set lives under "debug".
        dispatcher.register(Commands.m_82127_("celestia")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("power")
                        .executes(CelestiaDebugCommands::showPower)
                        .then(Commands.m_82129_("multiplier", FloatArgumentType.floatArg(0.35F, 3.0F))
                                .executes(CelestiaDebugCommands::setPower)))
                .then(Commands.m_82127_("burst")
                        .executes(context -> spawnInstantBurst(context, 12))
                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 100))
                                .executes(context -> spawnInstantBurst(
                                        context,
                                        IntegerArgumentType.getInteger(context, "count")
                                ))))
                .then(Commands.m_82127_("shower")
                        .then(Commands.m_82127_("burst")
                                .executes(context -> spawnInstantBurst(context, 12))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 100))
                                        .executes(context -> spawnInstantBurst(
                                                context,
                                                IntegerArgumentType.getInteger(context, "count")
                                        )))))
                .then(Commands.m_82127_("slow")
                        .executes(CelestiaDebugCommands::showSlowMode)
                        .then(Commands.m_82127_("on")
                                .executes(context -> setSlowMode(context, true)))
                        .then(Commands.m_82127_("off")
                                .executes(context -> setSlowMode(context, false)))
                        .then(Commands.m_82127_("speed")
                                .then(Commands.m_82129_("ticks", IntegerArgumentType.integer(CelestiaWorldData.MIN_SLOW_MODE_INTERVAL, CelestiaWorldData.MAX_SLOW_MODE_INTERVAL))
                                        .executes(CelestiaDebugCommands::setSlowModeSpeed)))
                        .then(Commands.m_82127_("status")
                                .executes(CelestiaDebugCommands::showSlowMode)))
                .then(Commands.m_82127_("debug")
                        .executes(CelestiaDebugCommands::status)
                        .then(Commands.m_82127_("on").executes(context -> setDebug(context, true)))
                        .then(Commands.m_82127_("off").executes(context -> setDebug(context, false)))
                        .then(Commands.m_82127_("status").executes(CelestiaDebugCommands::status))
                        .then(Commands.m_82127_("star")
                                .executes(CelestiaDebugCommands::spawnRandomStar)
                                .then(Commands.m_82127_("palette")
                                        .executes(CelestiaDebugCommands::spawnPalette))
                                .then(Commands.m_82127_("color")
                                        .then(Commands.m_82129_("color", StringArgumentType.word())
                                                .suggests((context, builder) -> SharedSuggestionProvider.m_82967_(StarSpawner.colorKeys(), builder))
                                                .executes(CelestiaDebugCommands::spawnColorStar)))
                                .then(Commands.m_82127_("custom")
                                        .then(Commands.m_82129_("r", FloatArgumentType.floatArg(0.0F, 1.0F))
                                                .then(Commands.m_82129_("g", FloatArgumentType.floatArg(0.0F, 1.0F))
                                                        .then(Commands.m_82129_("b", FloatArgumentType.floatArg(0.0F, 1.0F))
                                                                .then(Commands.m_82129_("scale", FloatArgumentType.floatArg(0.01F, 8.0F))
                                                                        .executes(CelestiaDebugCommands::spawnCustomStar)))))))
                        .then(Commands.m_82127_("shower")
                                .then(Commands.m_82127_("start")
                                        .executes(CelestiaDebugCommands::startShower))
                                .then(Commands.m_82127_("stop")
                                        .executes(CelestiaDebugCommands::stopShower))
                                .then(Commands.m_82127_("burst")
                                        .executes(context -> spawnShowerBurst(context, DEBUG_SHOWER_BURST))
                                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 100))
                                                .executes(context -> spawnShowerBurst(
                                                        context,
                                                        IntegerArgumentType.getInteger(context, "count")
                                                )))))
                        .then(Commands.m_82127_("schedule")
                                .then(Commands.m_82129_("days", IntegerArgumentType.integer(0, 30))
                                        .executes(CelestiaDebugCommands::scheduleShower)))
                        .then(Commands.m_82127_("slow")
                                .executes(CelestiaDebugCommands::showSlowMode)
                                .then(Commands.m_82127_("on")
                                        .executes(context -> setSlowMode(context, true)))
                                .then(Commands.m_82127_("off")
                                        .executes(context -> setSlowMode(context, false)))
                                .then(Commands.m_82127_("speed")
                                        .then(Commands.m_82129_("ticks", IntegerArgumentType.integer(CelestiaWorldData.MIN_SLOW_MODE_INTERVAL, CelestiaWorldData.MAX_SLOW_MODE_INTERVAL))
                                                .executes(CelestiaDebugCommands::setSlowModeSpeed)))
                                .then(Commands.m_82127_("status")
                                        .executes(CelestiaDebugCommands::showSlowMode)))
                        .then(Commands.m_82127_("power")
                                .executes(CelestiaDebugCommands::showPower)
                                .then(Commands.m_82129_("multiplier", FloatArgumentType.floatArg(0.35F, 3.0F))
                                        .executes(CelestiaDebugCommands::setPower))))
        );
    }

    /**
     * Stores the flag in the world data. It passes the source's m_230896_ result to
     * grantAstronomer only when enabling, and returns 1 for on and 0 for off as the command
     * result.
     */
    private static int setDebug(CommandContext<CommandSourceStack> context, boolean enabled) {
        ServerLevel world = context.getSource().m_81372_();
        CelestiaWorldData data = CelestiaWorldData.get(world);
        data.setDebugModeEnabled(enabled);

        if (enabled) {
            CelestiaAdvancements.grantAstronomer(context.getSource().m_230896_());
        }

        context.getSource().m_288197_(() -> Component.m_237113_("[Celestia] Debug " + (enabled ? "activado" : "desactivado") + "."), true);
        return enabled ? 1 : 0;
    }

    /**
     * Prints a read-only snapshot of the world data in six messages; nothing is changed, so the
     * result is always 1.
     */
    private static int status(CommandContext<CommandSourceStack> context) {
        ServerLevel world = context.getSource().m_81372_();
        CelestiaWorldData data = CelestiaWorldData.get(world);
        long currentTick = world.m_46468_();
        // Integer division and remainder by DAY_TICKS: tick 50000 gives day 2 and time 2000.
        // stopShower and scheduleShower use the same division for the current day.
        long currentDay = currentTick / DAY_TICKS;
        long timeOfDay = currentTick % DAY_TICKS;

        context.getSource().m_243053_(Component.m_237113_("[Celestia] Debug: " + (data.isDebugModeEnabled() ? "ON" : "OFF")));
        context.getSource().m_243053_(Component.m_237113_("[Celestia] Dia: " + currentDay + " | Hora: " + timeOfDay));
        context.getSource().m_243053_(Component.m_237113_("[Celestia] Proxima lluvia: dia " + data.getNextShowerDay()));
        context.getSource().m_243053_(Component.m_237113_("[Celestia] Potencia visual: x" + format(data.getVisualPower())));
        // Same text as showSlowMode, so both must be kept in step when slow-mode fields are added.
        context.getSource().m_243053_(Component.m_237113_(
                "[Celestia] Slow mode: " + (data.isSlowModeEnabled() ? "ON" : "OFF")
                        + " | intervalo: " + data.getSlowModeInterval() + " ticks"
                        + " | cola lluvia: " + data.getQueuedShowerStars()
                        + " | cola normal: " + data.getQueuedSporadicStars()
                        + " | espera: " + data.getSlowModeCooldown()
        ));
        // A negative next tick is printed as the "ninguno" text instead of a number, so only zero
        // or positive ticks appear as numbers.
        context.getSource().m_243053_(Component.m_237113_(
                "[Celestia] Agenda nocturna: "
                        + data.getPendingNightlyStarCount() + " pendientes"
                        + " | siguiente tick: " + (data.getNextNightlyStarTick() < 0 ? "ninguno" : data.getNextNightlyStarTick())
        ));
        // The radiant coordinates are printed even when no shower is active, showing whatever
        // values the data currently holds.
        context.getSource().m_243053_(Component.m_237113_(
                "[Celestia] Lluvia activa: " + data.isMeteorShowerActive()
                        + " | ticks: " + data.getShowerTicksRemaining()
                        + " | direccion: " + format(data.getShowerRadiantX()) + ", " + format(data.getShowerRadiantZ())
        ));
        return 1;
    }

    /**
     * Stores the flag first and only then calls syncSlowModeToPlayers, so the sync runs after the
     * new value is in the data. Returns 1 when enabling and 0 when disabling.
     */
    private static int setSlowMode(CommandContext<CommandSourceStack> context, boolean enabled) {
        CelestiaWorldData data = CelestiaWorldData.get(context.getSource().m_81372_());
        data.setSlowModeEnabled(enabled);
        ServerEvents.syncSlowModeToPlayers(context.getSource().m_81372_());
        context.getSource().m_288197_(() -> Component.m_237113_("[Celestia] Slow mode " + (enabled ? "activado" : "desactivado") + "."), true);
        return enabled ? 1 : 0;
    }

    /**
     * Reports slow-mode state, the interval, both queue sizes and the cooldown without changing
     * anything; this handler serves the bare "slow" node and its "status" child.
     */
    private static int showSlowMode(CommandContext<CommandSourceStack> context) {
        CelestiaWorldData data = CelestiaWorldData.get(context.getSource().m_81372_());
        context.getSource().m_243053_(Component.m_237113_(
                "[Celestia] Slow mode: " + (data.isSlowModeEnabled() ? "ON" : "OFF")
                        + " | intervalo: " + data.getSlowModeInterval() + " ticks"
                        + " | cola lluvia: " + data.getQueuedShowerStars()
                        + " | cola normal: " + data.getQueuedSporadicStars()
                        + " | espera: " + data.getSlowModeCooldown()
        ));
        return 1;
    }

    /**
     * The ticks value is already bounded by MIN_SLOW_MODE_INTERVAL and MAX_SLOW_MODE_INTERVAL
     * through its argument type in register.
     */
    private static int setSlowModeSpeed(CommandContext<CommandSourceStack> context) {
        int ticks = IntegerArgumentType.getInteger(context, "ticks");
        CelestiaWorldData data = CelestiaWorldData.get(context.getSource().m_81372_());
        data.setSlowModeInterval(ticks);
        ServerEvents.syncSlowModeToPlayers(context.getSource().m_81372_());
        // The reply reads the interval back from the data rather than echoing the argument, so it
        // shows the value the data holds after setSlowModeInterval.
        context.getSource().m_288197_(
                () -> Component.m_237113_("[Celestia] Slow mode speed ajustado a " + data.getSlowModeInterval() + " ticks entre estrellas."),
                true
        );
        return 1;
    }

    /**
     * Shows the stored multiplier through format, so 1.5 prints as x1.50.
     */
    private static int showPower(CommandContext<CommandSourceStack> context) {
        CelestiaWorldData data = CelestiaWorldData.get(context.getSource().m_81372_());
        context.getSource().m_243053_(Component.m_237113_("[Celestia] Potencia visual actual: x" + format(data.getVisualPower())));
        return 1;
    }

    /**
     * The multiplier arrives limited to 0.35 to 3.0. The confirmation re-reads getVisualPower, so
     * it reports the stored value rather than the raw argument.
     */
    private static int setPower(CommandContext<CommandSourceStack> context) {
        float multiplier = FloatArgumentType.getFloat(context, "multiplier");
        CelestiaWorldData data = CelestiaWorldData.get(context.getSource().m_81372_());
        data.setVisualPower(multiplier);
        context.getSource().m_288197_(
                () -> Component.m_237113_("[Celestia] Potencia visual ajustada a x" + format(data.getVisualPower()) + "."),
                true
        );
        return 1;
    }

    /**
     * Uses the four-argument spawnStar, with no colour or scale. The boolean result decides both
     * the message from sendSpawnResult and the command result of 1 or 0.
     */
    private static int spawnRandomStar(CommandContext<CommandSourceStack> context) {
        boolean spawned = StarSpawner.spawnStar(context.getSource().m_81372_(), false, 0.0D, 0.0D);
        sendSpawnResult(context, spawned, "estrella aleatoria");
        return spawned ? 1 : 0;
    }

    /**
     * Looks the word argument up with colorByKey. A null lookup ends with result 0 and an error
     * listing every key from colorKeys, the same list offered as suggestions in register.
     */
    private static int spawnColorStar(CommandContext<CommandSourceStack> context) {
        String colorKey = StringArgumentType.getString(context, "color");
        float[] color = StarSpawner.colorByKey(colorKey);
        if (color == null) {
            context.getSource().m_81352_(Component.m_237113_("[Celestia] Color desconocido. Usa: " + String.join(", ", StarSpawner.colorKeys())));
            return 0;
        }

        // Named colours always spawn at a fixed scale of 1.2, unlike the custom and palette
        // commands.
        boolean spawned = StarSpawner.spawnStar(context.getSource().m_81372_(), false, 0.0D, 0.0D, color, 1.2F);
        sendSpawnResult(context, spawned, "estrella color " + colorKey);
        return spawned ? 1 : 0;
    }

    /**
     * The colour array is built from three arguments, each already limited to 0 to 1, in r, g, b
     * order.
     */
    private static int spawnCustomStar(CommandContext<CommandSourceStack> context) {
        float[] color = new float[] {
                FloatArgumentType.getFloat(context, "r"),
                FloatArgumentType.getFloat(context, "g"),
                FloatArgumentType.getFloat(context, "b")
        };
        float scale = FloatArgumentType.getFloat(context, "scale");

        boolean spawned = StarSpawner.spawnStar(context.getSource().m_81372_(), false, 0.0D, 0.0D, color, scale);
        sendSpawnResult(context, spawned, "estrella custom");
        return spawned ? 1 : 0;
    }

    /**
     * Spawns one star per index from 0 to colorCount minus one and counts only successful spawns.
     * That count is returned as the command result, so it is 0 when no star spawned.
     */
    private static int spawnPalette(CommandContext<CommandSourceStack> context) {
        ServerLevel world = context.getSource().m_81372_();
        int spawned = 0;

        for (int i = 0; i < StarSpawner.colorCount(); i++) {
            // The scale grows by 0.18 per index from 0.8: index 0 gives 0.8, index 3 gives 1.34
            // and index 5 gives 1.7.
            if (StarSpawner.spawnStar(world, false, 0.0D, 0.0D, StarSpawner.colorAt(i), 0.8F + i * 0.18F)) {
                spawned++;
            }
        }

        // The message lambda can only capture an effectively final variable, and the loop changes
        // spawned, so a final copy is taken here.
        int spawnedCount = spawned;
        // The advancement is granted even when spawnedCount is 0.
        CelestiaAdvancements.grantAstronomer(context.getSource().m_230896_());

        context.getSource().m_288197_(
                () -> Component.m_237113_("[Celestia] Paleta enviada: " + spawnedCount + " estrellas."),
                true
        );

        return spawned;
    }

    /**
     * Picks a random radiant and stores the shower with that direction for DEBUG_SHOWER_DURATION
     * ticks. Only after that does it request DEBUG_SHOWER_BURST stars aimed at the same direction.
     * The result is 1 whatever count requestStars returns.
     */
    private static int startShower(CommandContext<CommandSourceStack> context) {
        ServerLevel world = context.getSource().m_81372_();
        CelestiaWorldData data = CelestiaWorldData.get(world);
        double[] direction = StarSpawner.pickShowerDirection(world.m_213780_());
        data.startMeteorShower(DEBUG_SHOWER_DURATION, direction[0], direction[1]);
        int spawned = ServerEvents.requestStars(world, data, true, direction[0], direction[1], DEBUG_SHOWER_BURST);

        context.getSource().m_288197_(
                () -> Component.m_237113_("[Celestia] Lluvia debug iniciada. Direccion: "
                        + format(direction[0]) + ", " + format(direction[1])
                        + " | " + slowModeAction(data) + ": " + spawned),
                true
        );
        return 1;
    }

    /**
     * Ends the shower through finishMeteorShower, passing the world random and the current day
     * number computed as tick divided by DAY_TICKS.
     */
    private static int stopShower(CommandContext<CommandSourceStack> context) {
        ServerLevel world = context.getSource().m_81372_();
        CelestiaWorldData data = CelestiaWorldData.get(world);
        long currentDay = world.m_46468_() / DAY_TICKS;
        data.finishMeteorShower(world.m_213780_(), currentDay);

        context.getSource().m_288197_(() -> Component.m_237113_("[Celestia] Lluvia debug detenida."), true);
        return 1;
    }

    /**
     * Reuses the active shower's radiant when a shower is running, and otherwise uses a fresh
     * random direction. pickShowerDirection is called in both cases, so each use draws from the
     * world random. The command result is the count requestStars reports.
     */
    private static int spawnShowerBurst(CommandContext<CommandSourceStack> context, int count) {
        ServerLevel world = context.getSource().m_81372_();
        CelestiaWorldData data = CelestiaWorldData.get(world);
        double[] direction = StarSpawner.pickShowerDirection(world.m_213780_());
        double radiantX = data.isMeteorShowerActive() ? data.getShowerRadiantX() : direction[0];
        double radiantZ = data.isMeteorShowerActive() ? data.getShowerRadiantZ() : direction[1];
        int spawned = ServerEvents.requestStars(world, data, true, radiantX, radiantZ, count);

        context.getSource().m_288197_(
                () -> Component.m_237113_("[Celestia] Burst de lluvia " + slowModeAction(data) + ": " + spawned + " estrellas."),
                true
        );
        return spawned;
    }

    /**
     * Sends count stars through ServerEvents.spawnInstantBurst with a new random direction on
     * every call and never reads the world data. The command result is the count it returns.
     */
    private static int spawnInstantBurst(CommandContext<CommandSourceStack> context, int count) {
        ServerLevel world = context.getSource().m_81372_();
        double[] direction = StarSpawner.pickShowerDirection(world.m_213780_());
        int spawned = ServerEvents.spawnInstantBurst(world, true, direction[0], direction[1], count);
        context.getSource().m_288197_(
                () -> Component.m_237113_("[Celestia] Burst instantaneo enviado: " + spawned + " estrellas."),
                true
        );
        return spawned;
    }

    /**
     * Sets the next shower day relative to today: at tick 50000 with days 3 it becomes 2 + 3 = 5,
     * and days 0 schedules it for the current day.
     */
    private static int scheduleShower(CommandContext<CommandSourceStack> context) {
        ServerLevel world = context.getSource().m_81372_();
        CelestiaWorldData data = CelestiaWorldData.get(world);
        int days = IntegerArgumentType.getInteger(context, "days");
        long currentDay = world.m_46468_() / DAY_TICKS;
        data.setNextShowerDay(currentDay + days);

        context.getSource().m_288197_(
                () -> Component.m_237113_("[Celestia] Proxima lluvia programada para el dia " + data.getNextShowerDay() + "."),
                true
        );
        return 1;
    }

    /**
     * Any false result gets the no-players failure text, whatever made spawnStar return false; a
     * true result gets a success message that names the star.
     */
    private static void sendSpawnResult(CommandContext<CommandSourceStack> context, boolean spawned, String name) {
        if (spawned) {
            context.getSource().m_288197_(() -> Component.m_237113_("[Celestia] Spawn debug enviado: " + name + "."), true);
        } else {
            context.getSource().m_81352_(Component.m_237113_("[Celestia] No hay jugadores en este mundo para recibir la prueba."));
        }
    }

    /**
     * Rounds to two decimals using the default locale of String.format, so the decimal separator
     * can be a comma on some systems; 1 prints as 1.00.
     */
    private static String format(double value) {
        return String.format("%.2f", value);
    }

    /**
     * Label placed before the star count in the shower messages: the queued word when slow mode is
     * on and the sent word otherwise.
     */
    private static String slowModeAction(CelestiaWorldData data) {
        return data.isSlowModeEnabled() ? "encolado" : "enviado";
    }
}
