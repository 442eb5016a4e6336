/*
 * A single-method listener, generic in the item type, through which a loader reports each finished
 * page.
 */
package com.brivetor.pro.app.core.callback;

import java.util.ArrayList;

/**
 * Hands a screen the items of a loaded page: the list, its page, whether it came from the network,
 * and whether more pages follow.
 */
public interface DataLoadCallback<T> {
    void onDataLoaded(ArrayList<T> list, int page, boolean fromNetwork, boolean hasMore);
}
