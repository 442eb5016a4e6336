/*
 * Fields are final and set once by the constructor. Builder.buildEvent joins name and suffix, e.g.
 * "play" and "_start" give "play_start", and passes origin, params and time through unchanged.
 */
package app.error.events;

import android.os.Bundle;

/**
 * One analytics event: its full name, where it came from, its parameters and when it happened.
 */
public final class Event {
    public final String name;
    public final String origin;
    public final Bundle params;
    public final long timestampMillis;

    public Event(String name, String origin, Bundle params, long timestampMillis) {
        this.name = name;
        this.origin = origin;
        // The Bundle is kept as given, so later changes to it show in the event.
        this.params = params;
        this.timestampMillis = timestampMillis;
    }

    public static final class Builder {
        /**
         * Names the event with the suffix appended. The two trailing flags are accepted as the
         * callers pass them and not used by this builder.
         */
        public Event buildEvent(String name, String suffix, Bundle params, String origin, long timestampMillis,
                                boolean flag1, boolean flag2) {
            return new Event(name + suffix, origin, params, timestampMillis);
        }
    }
}
