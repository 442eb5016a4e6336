package com.brivetor.pro.app.core.callback;

import java.util.ArrayList;

/**
 * Told of each page a list view model has loaded, before the page's result is posted.
 */
public interface DataLoadCallback<T> {
    /**
     * list: the page's items; page: its 0-based number; fromNetwork: loaded while online; hasMore:
     * the page was full, so another may follow.
     */
    void onDataLoaded(ArrayList<T> list, int page, boolean fromNetwork, boolean hasMore);
}
