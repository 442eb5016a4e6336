/*
 * Serves as the base for lists that mix content rows with native ad rows. A model flagged
 * isNativeAds gets its own view type, a NativeAdViewHolder, and an ad loaded through
 * NativeAdLoader. Subclasses supply the placement and ad layout, and all other work falls through
 * to BaseListAdapter. The loaded ad and its view are kept on the model, so rebinds while scrolling
 * reuse them instead of loading again.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.app.data.model.BaseNativeModel
import com.brivetor.pro.app.R
import app.base.adapter.BaseListAdapter
import app.base.ads.NativeAdLoader
import java.util.ArrayList

abstract class NativeAdsAdapter<T : BaseNativeModel>(context: Context, list: ArrayList<T>?, headerView: View?)
    : BaseListAdapter<T>(context, list, headerView) {

    protected abstract val nativeAdPlacement:String;
    @get:LayoutRes
    protected abstract val nativeAdLayout: Int;


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NativeAdViewHolder) {
            // Adapter positions count the header, so with a header, position 3 reads list index 2.
            val nativeModel = listModels!![if (hasHeader) position - 1 else position];
            bindNativeAd(nativeModel, holder);
        }
        super.onBindViewHolder(holder, position);
    }

    protected fun bindNativeAd(nativeModel: T, nativeHolder: NativeAdViewHolder) {

        // Clears whatever a recycled holder showed for its previous ad.
        nativeHolder.adContainer.removeAllViews();
        if (nativeModel.nativeAd == null) {
            // The ad loads at most once per model. The callback stores the ad view on the model
            // when it arrives, so this bind may still find nativeAdsView null and show the
            // placeholder.
            val nativeAd = NativeAdLoader.load(context, nativeAdLayout, nativeAdPlacement,
                    nativeHolder.adContainer, nativeHolder.adView) { nativeModel.nativeAdsView = it };
            nativeModel.nativeAd = nativeAd;
        }
        try {
            val adsView = nativeModel.nativeAdsView;
            // Detach the ad view from a previous container before reusing it
            if (adsView?.parent != null) {
                (adsView.parent as ViewGroup).removeAllViews();
            }
            if (adsView != null) {
                nativeHolder.adView.visibility = View.GONE;
                nativeHolder.adContainer.addView(adsView);
            } else {
                // A recycled holder may have hidden the placeholder for an earlier ad.
                nativeHolder.adView.visibility = View.VISIBLE;
            }

        } catch (e: Exception) {
            e.printStackTrace();
        }

    }


    /**
     * Header and footer are checked first, and only the positions between them are looked up as
     * models.
     */
    override fun getItemViewType(position: Int): Int {
        if (hasHeader && position == 0) {
            // header
            return TYPE_HEADER;
        }
        if (hasFooter && position == itemCount - 1) {
            // footer
            return TYPE_FOOTER;
        }

        val nativeModel = when {
            position > 0 && hasHeader -> listModels?.get(position - 1);
            !hasHeader -> listModels?.get(position);
            else -> null;
        }

        if (nativeModel != null && nativeModel.isNativeAds) {
            return TYPE_NATIVE_ADS;
        }
        return super.getItemViewType(position);
    }

    @CallSuper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_NATIVE_ADS) {
            val nativeAdView = layoutInflater.inflate(R.layout.item_app_native_ads, parent, false);
            return NativeAdViewHolder(nativeAdView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    companion object {
        /**
         * This must differ from every other view type in use. onCreateViewHolder tests it first,
         * so rows of a clashing type would be created as ad holders.
         */
        const val TYPE_NATIVE_ADS = -3;
    }

}
