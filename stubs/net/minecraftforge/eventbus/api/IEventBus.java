// Stand-in for Forge's event bus, not Forge: what the mod and the host call on a bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    /** Calls the matching listeners in registration order; returns whether the event was canceled. */
    boolean post(Event event);
}
