/*
 * Gives every list entity three in-memory ad fields behind final accessors: a flag marking the
 * entry as an ad slot, the loaded ad, and the view built for it.
 */
package com.app.data.model;

import android.view.View;

import com.app.base.entity.BaseEntity;
import com.facebook.ads.NativeAd;

/**
 * A list model that can stand for a native ad slot instead. The ad fields live only in memory:
 * they are neither parcelled nor read from JSON.
 */
public abstract class BaseNativeModel extends BaseEntity {
    /**
     * Gson skips transient fields, so a model decoded from JSON starts as content: the flag is
     * false, and the ad and view are null.
     */
    private transient boolean isNativeAds;
    private transient NativeAd nativeAd;
    private transient View nativeAdsView;

    public final boolean isNativeAds() {
        return isNativeAds;
    }

    public final void setNativeAds(boolean nativeAds) {
        isNativeAds = nativeAds;
    }

    public final NativeAd getNativeAd() {
        return nativeAd;
    }

    public final void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public final View getNativeAdsView() {
        return nativeAdsView;
    }

    public final void setNativeAdsView(View nativeAdsView) {
        this.nativeAdsView = nativeAdsView;
    }
}
