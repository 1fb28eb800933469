// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The host's one event bus implementation stands behind this interface. */
public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    boolean post(Event event);

    static IEventBus create() {
        return new Bus();
    }

    class Bus implements IEventBus {
        private record Listener(Class<?> type, Consumer<Event> action) {}

        private final List<Listener> listeners = new ArrayList<>();

        @Override
        public void register(Object target) {
            boolean isClass = target instanceof Class<?>;
            Class<?> cls = isClass ? (Class<?>) target : target.getClass();
            for (Method m : cls.getMethods()) {
                // A @SubscribeEvent method that takes other than one argument is skipped silently
                // here, while Forge's bus throws for it.
                if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterCount() != 1
                        || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                Object receiver = isClass ? null : target;
                listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                    try {
                        m.invoke(receiver, e);
                    } catch (ReflectiveOperationException ex) {
                        throw new RuntimeException(ex.getCause() != null ? ex.getCause() : ex);
                    }
                }));
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
            listeners.add(new Listener(type, e -> listener.accept((T) e)));
        }

        @Override
        public boolean post(Event event) {
            for (Listener l : new ArrayList<>(listeners)) {
                if (l.type().isInstance(event)) l.action().accept(event);
            }
            // Always false, so no event ever counts as cancelled; Forge returns true when a
            // cancelable event was cancelled.
            return false;
        }

        public void clear() {
            listeners.clear();
        }
    }
}
