/*
 * Starts an asynchronous ad request. Only when the listener sees that same ad served does it
 * inflate the given ad layout, fill it from the ad and register it for clicks. load swaps a
 * placeholder in a container for the filled view, while build fills a layout the screen already
 * has. Both return the ad at once, before it is served, and do nothing more when no ad comes.
 */
package app.base.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import com.brivetor.pro.app.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener

/**
 * Audience Network native ads, shown in an ad layout (ids native_ad_*, ad_choices_container) once
 * one is served. Until then (and when none is) the slot is left as it is.
 */
object NativeAdLoader {

    /**
     * A grid slot: the served ad's view replaces adView in container and is handed to onView.
     */
    fun load(context: Context, @LayoutRes layout: Int, placementId: String, container: ViewGroup, adView: View,
             onView: (View) -> Unit): NativeAd? {
        val nativeAd = NativeAd(context, placementId)
        nativeAd.setAdListener(Listener(nativeAd) {
            val adLayout = NativeAdLayout(context)
            show(context, nativeAd, layout, adLayout)
            // The placeholder is hidden and the container emptied before the ad layout goes in, so
            // the slot holds only the ad.
            adView.visibility = View.GONE
            container.removeAllViews()
            container.addView(adLayout)
            onView(adLayout)
        })
        nativeAd.loadAd()
        return nativeAd
    }

    /**
     * The detail screen's ad: shown in adLayout, with titleView showing the ad's sponsored label.
     */
    fun build(context: Context, @LayoutRes layout: Int, unitId: String, adLayout: NativeAdLayout,
              titleView: AppCompatTextView): NativeAd? {
        val nativeAd = NativeAd(context, unitId)
        nativeAd.setAdListener(Listener(nativeAd) {
            show(context, nativeAd, layout, adLayout)
            titleView.text = nativeAd.sponsoredTranslation
        })
        nativeAd.loadAd()
        return nativeAd
    }

    private fun show(context: Context, nativeAd: NativeAd, @LayoutRes layout: Int, adLayout: NativeAdLayout) {
        // Drops any earlier registration of this ad before a new view is registered with it.
        nativeAd.unregisterView()
        // Inflated without attaching, then added by hand once the old content is removed, so a
        // second show replaces the content rather than stacking it.
        val view = LayoutInflater.from(context).inflate(layout, adLayout, false)
        adLayout.removeAllViews()
        adLayout.addView(view)
        // The choices control is inserted first in its container, ahead of anything the layout
        // already puts there.
        view.findViewById<ViewGroup>(R.id.ad_choices_container).addView(AdOptionsView(context, nativeAd, adLayout), 0)
        val title = view.findViewById<TextView>(R.id.native_ad_title)
        val action = view.findViewById<TextView>(R.id.native_ad_call_to_action)
        title.text = nativeAd.advertiserName
        view.findViewById<TextView>(R.id.native_ad_body).text = nativeAd.adBodyText
        action.text = nativeAd.adCallToAction
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        action.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        // Only the title and the call-to-action are passed as clickable views.
        nativeAd.registerViewForInteraction(view, view.findViewById<MediaView>(R.id.native_ad_media),
            view.findViewById<MediaView>(R.id.native_ad_icon), listOf(title, action))
    }

    /** Runs onLoaded when the ad is served; an error (no ad) changes nothing. */
    private class Listener(private val nativeAd: NativeAd, private val onLoaded: () -> Unit) : NativeAdListener {
        override fun onAdLoaded(ad: Ad) {
            // Identity check: only the ad this listener was made for triggers onLoaded.
            if (ad === nativeAd) onLoaded()
        }

        override fun onError(ad: Ad?, error: AdError?) {}
        override fun onMediaDownloaded(ad: Ad) {}
        override fun onAdClicked(ad: Ad) {}
        override fun onLoggingImpression(ad: Ad) {}
    }
}
