// Stand-in for Forge's EventBus: dispatches each posted event to the listeners of its type.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> consumer) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("Cannot find the event type of " + consumer);
        add(type, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        // Priority and receiveCancelled are ignored, so listeners run in the order they were
        // added; Forge's bus runs higher priorities first.
        add(eventType, consumer);
    }

    @SuppressWarnings("unchecked")
    private synchronized void add(Class<?> type, Consumer<?> consumer) {
        listeners.add(new Listener(type, (Consumer<Event>) consumer));
    }

    /** Only @SubscribeEvent methods would be found here, and no caller has any. */
    @Override
    public void register(Object target) {
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = List.copyOf(listeners);
        }
        for (Listener l : snapshot) {
            if (l.type().isInstance(event)) l.consumer().accept(event);
        }
        // Always false here; Forge's post returns whether the event was cancelled.
        return false;
    }
}
