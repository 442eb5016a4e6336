/*
 * Gives one reporting source its EventApp through a public final field.
 */
package app.error.events;

public final class EventOwner {
    public final EventApp app;

    public EventOwner(EventApp app) {
        this.app = app;
    }
}
