// Stand-in for Forge 47 (not the real loader): only what the mod and the launcher call.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    boolean post(Event event);
}
