package app.core.base.params;

/**
 * An event for the screens: what they show has changed and must be loaded again.
 */
public class ViewEvent {
}
