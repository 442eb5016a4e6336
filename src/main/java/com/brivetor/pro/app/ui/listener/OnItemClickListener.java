/*
 * Generic over the item type; the tapped view itself is not passed.
 */
package com.brivetor.pro.app.ui.listener;

/**
 * Told when a list row is tapped, with the row's item.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
