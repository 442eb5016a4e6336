/*
 * Extends the base screen with an ad controller, a banner placed in a container that a subclass
 * supplies, and interstitials shown according to click counts. The controller is built from string
 * resources chosen by network name. Because initAds creates the controller before calling the base
 * version, it exists by the time onAdsEnabled attaches the banner and preloads an interstitial.
 * For an AdMobAdvertisement, that work waits for the controller's initialize callback. Click
 * counters are read and written through SharePrefs, with one key per model type.
 */
package app.ui.base

import android.widget.RelativeLayout
import com.app.base.entity.BaseEntity
import com.app.data.model.AppBundleModel
import com.app.data.model.AppEpisodeModel
import com.app.data.model.AppGenreModel
import com.app.data.model.AppSeasonModel
import com.app.data.model.AppSeriesModel
import com.app.data.model.AppVideoModel
import app.core.data.prefs.SharePrefs
import com.facebook.ads.AdSettings
import com.brivetor.pro.app.R
import com.brivetor.pro.app.libs.ads.AdController
import com.brivetor.pro.app.libs.ads.AdMobAdvertisement
import com.brivetor.pro.app.libs.utils.cache.CacheHelper

abstract class BaseAdActivity : BaseActivity() {
    companion object

    /**
     * Null until initAdManager runs; only this class can replace it.
     */
    var adManager: AdController? = null
        private set
    private var bannerLayout: RelativeLayout? = null

    /**
     * Any value other than "admob" makes initAdManager use the fb_ string resources.
     */
    open fun getAdNetwork(): String {
        return "admob"
    }

    // Shows an interstitial on every `freq`-th click of the given kind of item
    fun countAndShowAd(model: BaseEntity, sharedPref: SharePrefs,onComplete: (() -> Unit?)?) {
        val config = getClickAdConfig(model)
        val freq = config["freq"] as? Int ?: 0
        val inter= sharedPref.isInterstitialEnabled()
        // An unmapped model gives an empty config and freq 0, so no count is kept; showing an ad
        // also needs the interstitial pref and the cached ad flag. For example, video clicks (freq
        // 6) store counts 1 to 6, and the sixth click shows an interstitial.
        if (config.isNotEmpty() && inter && freq > 0 && CacheHelper.canShowAds(this)) {
            val key = config["key"] as String
            var count = sharedPref.get(key, Int::class)
            sharedPref.put(key, ++count)
            if (isValidInterval(count, freq)) {
                // Here onComplete is handed to the controller, and the early return skips the
                // direct call below.
                adManager?.showInterstitial(onComplete)
                return
            }
        }

        if (onComplete != null) {
            onComplete()
        }
    }

    /**
     * Counts that are multiples of freq pass: with freq 3, counts 3, 6 and 9 pass; freq 0 never
     * passes, and the check on it also avoids a modulo by zero.
     */
    fun isValidInterval(count: Int, freq: Int): Boolean {
        return (freq > 0 && count % freq == 0)
    }

    open fun getBannerContainer(): RelativeLayout? {
        return null
    }

    open fun onInterstitialClosed() {
    }

    /**
     * Returns the prefs key and frequency for the six mapped model types; any other entity gets an
     * empty map.
     */
    fun getClickAdConfig(item: BaseEntity): HashMap<String, Any> {
        val config = HashMap<String, Any>()
        when (item) {
            is AppVideoModel -> {
                config["key"] = "video_click"
                config["freq"] = 6
            }
            is AppEpisodeModel -> {
                config["key"] = "episode_click"
                config["freq"] = 3
            }

            is AppSeasonModel -> {
                config["key"] = "season_click"
                config["freq"] = 3
            }

            is AppGenreModel -> {
                config["key"] = "genre_click"
                config["freq"] = 3
            }

            is AppSeriesModel -> {
                config["key"] = "series_click"
                config["freq"] = 3
            }

            is AppBundleModel -> {
                config["key"] = "bundle_click"
                config["freq"] = 3
            }
        }

        return config
    }

    fun initAdManager() {
        // Picks the banner and interstitial resource ids and a test device id by network name,
        // then builds the controller; it runs from initAds, before the base class checks whether
        // ads may show.
        AdSettings.addTestDevice("d6e81b11-0c00-46fc-81a1-7d7b4deb923f")
        val network = getAdNetwork()
        val interstitialId = if (network == "admob") R.string.amo_splash_interstitial_id else R.string.fb_interstitial
        val bannerId = if (network == "admob") R.string.amo_banner_id else R.string.fb_banner
        val testDevice = if (network == "admob") "9EE370386E397D7E81A668586D56D988" else "d6e81b11-0c00-46fc-81a1-7d7b4deb923f"
        adManager = AdController.create(this, network, getString(bannerId), getString(interstitialId), testDevice)
    }

    fun attachBanner() {
        bannerLayout = getBannerContainer()
        // Elvis binds tighter than ==, so a missing container gives -1 and no banner, and a
        // container that already has children is not filled again.
        if (bannerLayout?.childCount ?: -1 == 0 && adManager != null) {
            adManager?.showBanner(bannerLayout, true) { onInterstitialClosed() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad controller after the base teardown.
        adManager?.destroy()
    }

    override fun initAds() {
        initAdManager()
        super.initAds()
    }

    override fun onAdsEnabled() {
        super.onAdsEnabled()
        // For an AdMobAdvertisement, attaching the banner and loading the interstitial wait for
        // its initialize callback; other controllers do both at once.
        if (adManager is AdMobAdvertisement) {
            (adManager as AdMobAdvertisement).initialize {
                attachBanner()
                adManager?.loadInterstitial()
            }

        } else {
            attachBanner()
            adManager?.loadInterstitial()
        }
    }
}
