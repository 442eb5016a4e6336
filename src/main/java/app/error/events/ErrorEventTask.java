/*
 * Turns a stored event name, error suffix and parameter bundle into an event when run, and passes
 * it with its name to the owner's app for handling.
 */
package app.error.events;

import android.os.Bundle;

import app.common.util.Checks;

public final class ErrorEventTask implements Runnable {

    public final EventOwner eventOwner;
    public final String errorSuffix;
    public final String eventName;
    public final Bundle params;

    public ErrorEventTask(EventOwner owner, String name, String suffix, Bundle bundle) {
        eventOwner = owner;
        eventName = name;
        // Always "_err"; the passed value is ignored.
        errorSuffix = "_err";
        params = bundle;
    }

    @Override
    public final void run() {
        // The timestamp is read from the app clock inside run, not in the constructor, so a task
        // queued for later carries the time it executes.
        Event event = eventOwner.app.eventBuilder().buildEvent(eventName, errorSuffix, params, "auto", eventOwner.app.clock().currentTimeMillis(), false, false);
        eventOwner.app.handleEvent(Checks.checkNotNull(event), eventName);
    }
}
