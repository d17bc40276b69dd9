// Stand-in for Forge's net.minecraftforge.fml.common.eventhandler.EventBus.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/** Calls the @SubscribeEvent methods of registered objects whose parameter type fits an event. */
public final class EventBus {
    private final List<Listener> listeners = new ArrayList<>();

    /** Subscribes each public method annotated @SubscribeEvent that takes one event. */
    public void register(final Object target) {
        Objects.requireNonNull(target, "target");
        for (final Method method : target.getClass().getMethods()) {
            final SubscribeEvent subscription = method.getAnnotation(SubscribeEvent.class);
            if (subscription != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                // A handler's class may be non-public, such as an anonymous one.
                method.setAccessible(true);
                listeners.add(new Listener(target, method, subscription));
            }
        }
        // Stable sort: within one priority, handlers keep their registration order.
        listeners.sort(Comparator.comparing(listener -> listener.subscription.priority()));
    }

    /** Returns whether the event ended cancelled. */
    public boolean post(final Event event) {
        for (final Listener listener : new ArrayList<>(listeners)) {
            if (!listener.method.getParameterTypes()[0].isInstance(event)
                    || event.isCanceled() && !listener.subscription.receiveCanceled()) {
                continue;
            }
            try {
                listener.method.invoke(listener.target, event);
            } catch (final IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            } catch (final InvocationTargetException exception) {
                final Throwable cause = exception.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
            }
        }
        return event.isCanceled();
    }

    /** One subscribed method. */
    private static final class Listener {
        private final Object target;
        private final Method method;
        private final SubscribeEvent subscription;

        private Listener(final Object target, final Method method, final SubscribeEvent subscription) {
            this.target = target;
            this.method = method;
            this.subscription = subscription;
        }
    }
}
