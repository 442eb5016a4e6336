package app.core.base.contract;

/**
 * Marker for the data sources a list screen pages through (network repositories and the local
 * database).
 */
public interface BaseListItem {
}
