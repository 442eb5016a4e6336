/*
 * ViewPager whose touch-driven paging can be turned off while keeping its adapter and pages.
 */
package com.brivetor.pro.app.libs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class AppViewPager extends ViewPager {
    /**
     * When false, both touch handlers return false, so user swipes neither start nor continue a
     * page drag.
     */
    public boolean pagingEnabled = true;

    public AppViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        // The && short-circuits, so when paging is off the superclass never sees the event and
        // begins no drag tracking.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    public final void setEnabledPaging(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
