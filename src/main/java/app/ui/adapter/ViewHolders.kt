/*
 * RecyclerView holders for the app's lists. Most only wrap a data binding. The three sized holders
 * pass their itemWidth through setItemWidth at construction, and the ad holder looks up its two
 * views once, at construction.
 */
package app.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseViewHolder
import com.brivetor.pro.app.R

class BundleViewHolder(binding: ViewDataBinding) : BaseViewHolder(binding)

class EpisodeViewHolder(binding: ViewDataBinding) : BaseViewHolder(binding)

class GenreViewHolder(binding: ViewDataBinding) : BaseViewHolder(binding)

class SeasonViewHolder(binding: ViewDataBinding) : BaseViewHolder(binding)

/** A card of a home section: itemWidth > 0 (pixels) sets the card's width. */
class HomeGenreViewHolder(binding: ViewDataBinding, itemWidth: Int) : BaseViewHolder(binding) {
    init {
        setItemWidth(itemView, itemWidth)
    }
}

/** itemWidth > 0 (pixels, a home section's card width) sets the row's width; 0 keeps the layout's. */
class SeriesViewHolder(binding: ViewDataBinding, itemWidth: Int) : BaseViewHolder(binding) {
    init {
        setItemWidth(itemView, itemWidth)
    }
}

/** itemWidth > 0 (pixels, a home section's card width) sets the row's width; 0 keeps the layout's. */
class VideoViewHolder(binding: ViewDataBinding, itemWidth: Int) : BaseViewHolder(binding) {
    init {
        setItemWidth(itemView, itemWidth)
    }
}

/** A native-ad slot: the ad's view goes into adContainer; adView stands in until there is one. */
class NativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Both lookups run in the constructor. A layout missing either id fails there, because the
     * properties are non-null.
     */
    val adContainer: ViewGroup = view.findViewById(R.id.native_ad_container)
    val adView: View = view.findViewById(R.id.native_ad_placeholder)
}

private fun setItemWidth(itemView: View, width: Int) {
    // A width of 0 or less leaves the layout params alone. Otherwise the existing params get the
    // width, or new RecyclerView params with wrap-content height are made when there are none; for
    // example, 320 sets width 320 and keeps any existing height.
    if (width > 0) {
        itemView.layoutParams = (itemView.layoutParams
            ?: RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)).apply { this.width = width }
    }
}
