/*
 * Drives the Google Mobile Ads SDK for one activity. initialize sets the test-device configuration
 * and starts the SDK once per process. loadInterstitial lazily creates one reusable interstitial
 * whose close feeds onInterstitialClosed, and showBanner puts a fresh banner view in a container.
 * The banner and the interstitial are held in fields, so a new banner replaces the old one and
 * destroy can release both. showThen shows without requesting another ad afterwards.
 */
package com.brivetor.pro.app.libs.ads

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

/**
 * Ads of the Google Mobile Ads SDK, with this device registered as a test device.
 */
class AdMobAdvertisement(activity: Activity, bannerId: String, interstitialId: String, testDeviceId: String) :
    AdController(activity, bannerId, interstitialId, testDeviceId) {
    private var interstitial: InterstitialAd? = null
    private var banner: AdView? = null

    // Starts the SDK; onReady runs once it has started. MobileAds calls back only on the first
    // initialize of a process, so a later activity of the process goes on at once.
    fun initialize(onReady: () -> Unit) {
        // Applied on every call, before the started check, so the test device is set even when the
        // SDK already runs.
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(listOf(testDeviceId)).build())
        if (started) return onReady()
        started = true
        MobileAds.initialize(activity) { onReady() }
    }

    // Shows the loaded interstitial, then runs onDone (at once when there is none)
    fun showThen(onDone: () -> Unit) = showAd(false, onDone)

    override fun loadInterstitial() {
        // The interstitial is built once and reused; its listener routes the close into the base
        // class flow.
        val ad = interstitial ?: InterstitialAd(activity).also {
            it.adUnitId = interstitialId
            it.adListener = object : AdListener() {
                override fun onAdClosed() = onInterstitialClosed()
            }
            interstitial = it
        }
        // Requests only when the ad is neither loaded nor loading, so repeated calls never stack
        // requests.
        if (!ad.isLoaded && !ad.isLoading) ad.loadAd(AdRequest.Builder().build())
    }

    override fun isInterstitialLoaded(): Boolean = interstitial?.isLoaded == true

    override fun showLoadedInterstitial(): Boolean {
        // show returns Unit, so the elvis only catches a missing interstitial, which is reported
        // as not shown.
        interstitial?.show() ?: return false
        return true
    }

    override fun showBanner(container: RelativeLayout?, visible: Boolean, onClosed: () -> Unit) {
        if (container == null) return
        val view = AdView(activity)
        view.adSize = AdSize.BANNER
        view.adUnitId = bannerId
        view.adListener = object : AdListener() {
            override fun onAdClosed() = onClosed()
        }
        // The previous banner is destroyed before it is replaced, and the container is emptied so
        // only the new view sits in it.
        banner?.destroy()
        banner = view
        container.removeAllViews()
        container.addView(view, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
        // Visibility is set on the container, so a hidden banner still loads its ad.
        container.visibility = if (visible) View.VISIBLE else View.GONE
        view.loadAd(AdRequest.Builder().build())
    }

    override fun destroy() {
        banner?.destroy()
        banner = null
        interstitial = null
    }

    companion object {
        /**
         * Process-wide and shared by every instance, so only the first initialize waits for the
         * SDK callback.
         */
        private var started = false
    }
}
