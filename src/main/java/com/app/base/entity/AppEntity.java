package com.app.base.entity;

/**
 * Marker for the models the app shows in its lists.
 */
public interface AppEntity {
}
