/*
 * Drives the Audience Network SDK for one activity. Construction registers the test device.
 * loadInterstitial lazily creates one reusable interstitial whose dismissal feeds
 * onInterstitialClosed, and showBanner puts a fresh banner of height 50 in a container. There is
 * no initialize step, and destroy releases the interstitial as well as the banner.
 */
package com.brivetor.pro.app.libs.ads

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

/**
 * Ads of the Audience Network SDK (every ad network other than "admob"), with this device
 * registered as a test device.
 */
class AudienceNetworkAdvertisement(activity: Activity, bannerId: String, interstitialId: String, testDeviceId: String) :
    AdController(activity, bannerId, interstitialId, testDeviceId) {
    private var interstitial: InterstitialAd? = null
    private var banner: AdView? = null

    init {
        // Runs at construction, so every request of this instance is made as from a test device.
        AdSettings.addTestDevice(testDeviceId)
    }

    override fun loadInterstitial() {
        val ad = interstitial ?: InterstitialAd(activity, interstitialId).also {
            it.setAdListener(object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad?) {}
                override fun onInterstitialDismissed(ad: Ad?) = onInterstitialClosed()
                // A failed load leaves isAdLoaded false, so a later showAd runs its callback at
                // once instead of waiting.
                override fun onError(ad: Ad?, error: AdError?) {}
                override fun onAdLoaded(ad: Ad?) {}
                override fun onAdClicked(ad: Ad?) {}
                override fun onLoggingImpression(ad: Ad?) {}
            })
            interstitial = it
        }
        // Requests only while no ad is loaded; a loaded ad is kept for the next show.
        if (!ad.isAdLoaded) ad.loadAd()
    }

    override fun isInterstitialLoaded(): Boolean = interstitial?.isAdLoaded == true

    /**
     * show reports whether it displayed; false makes showAd finish at once.
     */
    override fun showLoadedInterstitial(): Boolean = interstitial?.show() == true

    override fun showBanner(container: RelativeLayout?, visible: Boolean, onClosed: () -> Unit) {
        if (container == null) return
        val view = AdView(activity, bannerId, AdSize.BANNER_HEIGHT_50)
        // The old banner is destroyed first, so its view and request do not outlive the
        // replacement.
        banner?.destroy()
        banner = view
        container.removeAllViews()
        container.addView(view)
        container.visibility = if (visible) View.VISIBLE else View.GONE
        view.loadAd()
    }

    override fun destroy() {
        banner?.destroy()
        banner = null
        interstitial?.destroy()
        interstitial = null
    }
}
