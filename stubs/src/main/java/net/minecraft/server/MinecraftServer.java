// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * The overworld (saved data in &lt;world&gt;/data) and the End (&lt;world&gt;/DIM1/data), a command
 * dispatcher and a task queue run on each tick.
 */
public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, new DimensionDataStorage(worldDir.resolve("data"))));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, new DimensionDataStorage(worldDir.resolve("DIM1").resolve("data"))));
    }

    public final ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public int m_129921_() {
        return tickCount;
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * Counts the tick, ticks every level, then runs the queued tasks.
     */
    public void tick() {
        tickCount++;
        for (ServerLevel level : levels.values()) {
            level.m_8793_();
        }
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
    }

    public void saveAll() {
        for (ServerLevel level : levels.values()) {
            level.m_8895_().m_78151_();
        }
    }
}
