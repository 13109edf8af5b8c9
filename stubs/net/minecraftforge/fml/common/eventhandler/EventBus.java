// Stand-in for Forge 1.12.2's EventBus: calls the @SubscribeEvent methods that take the event, HIGHEST priority first.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map.Entry;

public class EventBus {
    private final List<Entry<Object, Method>> handlers = new ArrayList<>();

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) handlers.add(new SimpleEntry<>(target, method));
        }
        handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(SubscribeEvent.class).priority()));
    }

    public boolean post(Event event) {
        // Handlers still run after the event is cancelled, unlike Forge, which skips those without
        // receiveCanceled.
        for (Entry<Object, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }
}
