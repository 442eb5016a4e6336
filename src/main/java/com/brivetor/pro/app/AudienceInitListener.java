/*
 * Shared singleton listener passed to the Audience Network SDK during application startup; its
 * callback ignores the initialization result.
 */
package com.brivetor.pro.app;

import com.facebook.ads.AudienceNetworkAds;

public final class AudienceInitListener implements AudienceNetworkAds.InitListener {
    public static final AudienceInitListener INSTANCE = new AudienceInitListener();

    @Override
    public final void onInitialized(AudienceNetworkAds.InitResult it) {
    }
}
