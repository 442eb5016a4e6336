/*
 * Wraps RecyclerView with layout presets and a paging trigger. allowLoadMore switches paging on,
 * and startAddingPage blocks a second request while one is pending. currentPage is only stored for
 * callers and is not read here. Each time scrolling stops, loadMoreAtEnd checks these gates and
 * the last visible row, marks the request pending, then calls the listener. The caller must clear
 * startAddingPage itself, or paging stops.
 */
package com.brivetor.pro.app.libs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseListAdapter;

/**
 * The app's list view: vertical, horizontal or grid layouts, and load-more. With load-more
 * allowed, a scroll that comes to rest on the last row asks the listener for the next page (the
 * footer shows meanwhile); it asks once until setStartAddingPage(false) says that page is in.
 */
public class AppRecyclerView extends RecyclerView {
    private OnLoadMoreListener onLoadMoreListener;
    private boolean allowLoadMore;
    private boolean startAddingPage;
    /**
     * Starts at 1, and only setCurrentPage changes it, so callers advance it themselves.
     */
    private int currentPage = 1;

    public AppRecyclerView(Context context) {
        super(context);
    }

    public AppRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AppRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setupVertical() {
        setLayoutManager(new LinearLayoutManager(getContext(), VERTICAL, false));
    }

    /**
     * An alias of setupVertical; setupLayout likewise only forwards to setupGrid.
     */
    public void setupList() {
        setupVertical();
    }

    public void setupHorizontal() {
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
    }

    /**
     * A grid of spans columns, the divider (if any) between its rows; a header or footer row takes a
     * whole row.
     */
    public void setupGrid(final int spans, @Nullable Drawable divider) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), spans);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With no adapter, every position counts as an ordinary cell. Example: with spans
                // 3, a footer takes all 3 columns and an item takes 1.
                int type = getAdapter() == null ? 0 : getAdapter().getItemViewType(position);
                return type == BaseListAdapter.TYPE_HEADER || type == BaseListAdapter.TYPE_FOOTER ? spans : 1;
            }
        });
        setLayoutManager(manager);
        if (divider != null) {
            // Vertical orientation draws the divider under each item.
            DividerItemDecoration decoration = new DividerItemDecoration(getContext(), VERTICAL);
            decoration.setDrawable(divider);
            addItemDecoration(decoration);
        }
    }

    public void setupLayout(int spans, @Nullable Drawable divider) {
        setupGrid(spans, divider);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setAllowLoadMore(boolean allow) {
        allowLoadMore = allow;
    }

    public void setStartAddingPage(boolean adding) {
        startAddingPage = adding;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a scroll that has come to rest checks for the end, so one fling leads to at most
        // one check.
        if (state == SCROLL_STATE_IDLE) {
            loadMoreAtEnd();
        }
    }

    private void loadMoreAtEnd() {
        // Any closed gate returns early. GridLayoutManager extends LinearLayoutManager, so grids
        // pass the instanceof test and page as well.
        if (!allowLoadMore || startAddingPage || onLoadMoreListener == null || onLoadMoreListener.isBusy()
                || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // The last row is at itemCount - 1. Example: with 20 rows, a visible row 19 triggers a
        // request. An empty list has no visible row, so it gives NO_POSITION and makes no request.
        if (last != NO_POSITION && last >= getAdapter().getItemCount() - 1) {
            // The flag is set before the listener runs, so a listener that answers at once and
            // clears the flag leaves it clear.
            startAddingPage = true;
            onLoadMoreListener.showFooter();
            onLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();

        /**
         * When this returns true, the request is skipped and startAddingPage stays unchanged.
         */
        boolean isBusy();

        void showFooter();

        /**
         * This class never calls it.
         */
        void hideFooter();
    }
}
