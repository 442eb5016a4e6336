/*
 * Sends a view click to a shared handler along with a fixed source id, so one handler can tell
 * many views apart by the id each listener was built with.
 */
package com.brivetor.pro.app.generated.callback;

import android.view.View;

/**
 * A binding's click listener: hands each click to the binding with the id of the view it was set on.
 */
public final class ItemClickListener implements View.OnClickListener {
    private final ItemClickHandler handler;
    private final int sourceId;

    public ItemClickListener(ItemClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        handler.onClick(sourceId, v);
    }

    /**
     * Implemented by the binding; sourceId is the value given to the listener's constructor, not
     * the clicked view's own id.
     */
    public interface ItemClickHandler {
        void onClick(int sourceId, View v);
    }
}
