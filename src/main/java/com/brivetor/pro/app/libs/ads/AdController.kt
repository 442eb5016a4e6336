/*
 * Puts one ad network behind a common flow. Subclasses load and show the interstitial and report
 * its close through onInterstitialClosed, which hands control back to the caller's pending
 * callback. showAd stores that callback and the reload choice in two fields before showing, so
 * only one pending callback is held at a time, and a new showAd replaces it. The companion picks
 * the subclass by network name.
 */
package com.brivetor.pro.app.libs.ads

import android.app.Activity
import android.widget.RelativeLayout

/**
 * A banner and an interstitial of one ad network. The interstitial's callback always runs: after
 * the ad closes, or at once when no ad is loaded (or it cannot be shown).
 */
abstract class AdController(
    protected val activity: Activity,
    protected val bannerId: String,
    protected val interstitialId: String,
    protected val testDeviceId: String
) {
    /**
     * The callback waiting for the interstitial now on screen; null when none waits, so a second
     * close report does nothing.
     */
    private var onInterstitialDone: (() -> Unit)? = null
    private var reloadAfterClose = false

    abstract fun loadInterstitial()

    protected abstract fun isInterstitialLoaded(): Boolean

    // Shows the loaded interstitial; its closing must call onInterstitialClosed
    protected abstract fun showLoadedInterstitial(): Boolean

    // Puts a banner in the container (shown or hidden); onClosed runs when the banner's ad closes
    abstract fun showBanner(container: RelativeLayout?, visible: Boolean, onClosed: () -> Unit)

    abstract fun destroy()

    fun release() = destroy()

    /**
     * onClose may be null; the close then only triggers the reload.
     */
    fun showInterstitial(onClose: (() -> Unit?)?) = showAd(true) { onClose?.invoke() }

    /**
     * Shows the interstitial if one is loaded and runs onDone when it is closed; reload loads the
     * next one after that. Without a loaded ad onDone runs at once.
     */
    fun showAd(reload: Boolean, onDone: () -> Unit) {
        if (!isInterstitialLoaded()) {
            onDone()
            return
        }
        // Stored before showing, because the close is reported through a listener while or after
        // show runs.
        onInterstitialDone = onDone
        reloadAfterClose = reload
        val shown = try {
            showLoadedInterstitial()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        // A show that fails or throws counts as an immediate close, so onDone still runs and, with
        // reload, the next ad is requested.
        if (!shown) onInterstitialClosed()
    }

    protected fun onInterstitialClosed() {
        val done = onInterstitialDone ?: return
        // Cleared before done runs, so a repeated close report, or a showAd started from inside
        // done, is not mixed up with this one; the reload is requested before done.
        onInterstitialDone = null
        if (reloadAfterClose) loadInterstitial()
        done()
    }

    companion object {
        // "admob" selects Google Mobile Ads, any other network the Audience Network
        @JvmStatic
        fun create(activity: Activity, network: String, bannerId: String, interstitialId: String, testDeviceId: String): AdController =
            if (network == "admob") AdMobAdvertisement(activity, bannerId, interstitialId, testDeviceId)
            else AudienceNetworkAdvertisement(activity, bannerId, interstitialId, testDeviceId)
    }
}
