/*
 * Holds the builder, clock and handler that one source shares. A reporter builds an Event with
 * eventBuilder(), stamps it from clock(), then passes it to handleEvent.
 */
package app.error.events;

import java.util.function.BiConsumer;

/**
 * The event pipeline an EventOwner reports into: builds events, stamps them with its clock and
 * hands each one on to its handler.
 */
public final class EventApp {
    public interface Clock {
        /**
         * The default clock reads wall time in milliseconds.
         */
        Clock SYSTEM = System::currentTimeMillis;

        long currentTimeMillis();
    }

    private final Event.Builder eventBuilder = new Event.Builder();
    private final Clock clock;
    private final BiConsumer<Event, String> handler;

    public EventApp(Clock clock, BiConsumer<Event, String> handler) {
        this.clock = clock;
        this.handler = handler;
    }

    public Event.Builder eventBuilder() {
        return eventBuilder;
    }

    public Clock clock() {
        return clock;
    }

    public void handleEvent(Event event, String name) {
        // Each event and its name go straight to the handler, on the caller's thread.
        handler.accept(event, name);
    }
}
