// Stand-in for Forge 47 (not the real loader): only what the mod and the launcher call.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Each listener is filed under the event type its Consumer takes, resolved with typetools as Forge
 * does; post calls the listeners of the event's type and its supertypes, in order of addition.
 */
public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> consumer) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("No se pudo resolver el tipo de evento del listener " + listener);
        }
        listeners.add(new Listener(type, (Consumer<Event>) listener));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type().isInstance(event)) listener.consumer().accept(event);
        }
        return false;
    }

    public void shutdown() {
        listeners.clear();
    }
}
