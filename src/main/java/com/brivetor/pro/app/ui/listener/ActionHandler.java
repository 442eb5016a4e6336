/*
 * Generic over the row's item type; the tapped view comes along with the item.
 */
package com.brivetor.pro.app.ui.listener;

import android.view.View;

/**
 * Told when a row's action view (e.g. a bundle's menu) is tapped, with that view and the row's item.
 */
public interface ActionHandler<T> {
    void onAction(View view, T item);
}
