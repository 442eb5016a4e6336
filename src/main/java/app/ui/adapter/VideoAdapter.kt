/*
 * Shows a video grid built on NativeAdsAdapter. Content rows use item_app_video and
 * VideoViewHolder, and ad rows use the fb_native placement with item_grid_native_fb. Binding fills
 * in a missing genres label, sets the video, itemPresenter and urlHost on the binding, and routes
 * the favorite button to favoriteListener.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.app.data.model.AppVideoModel
import com.brivetor.pro.app.R
import app.base.adapter.BaseViewHolder
import app.base.util.DateFormatter
import app.listener.OnFavoriteChangedListener
import app.ui.binding.VideoItemBase
import java.util.ArrayList

/**
 * Video grid with native ad slots. itemWidth goes to each VideoViewHolder, and urlHost is bound
 * as artWorkKey.
 */
class VideoAdapter(context: Context,
                   list: ArrayList<AppVideoModel>?,
                   headerView: View? = null,
                   private val urlHost: String,
                   private val itemWidth:Int = 0) : NativeAdsAdapter<AppVideoModel>(context, list, headerView) {

    /**
     * When this is null, favorite taps do nothing.
     */
    var favoriteListener: OnFavoriteChangedListener? = null;

    fun setOnFavoriteChangedListener(listener: OnFavoriteChangedListener?) {
        favoriteListener = listener;
    }

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_app_video;
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int, dataBinding: ViewDataBinding): BaseViewHolder {
        return VideoViewHolder(dataBinding, itemWidth);
    }

    override fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        val video = listModels!![position];
        // Without genres, the release date (or "unknown") is shown instead
        if (video.genres.isNullOrEmpty()) {
            // This writes into the genres field itself, so the fallback stays on the model. An
            // empty createdAt gives title_unknown, and otherwise the date is shown in MMM dd, yyyy
            // form.
            video.genres = if (video.createdAt.isNullOrEmpty()) {
                context.getString(R.string.title_unknown);
            } else {
                DateFormatter.format(video.createdAt!!, "MMM dd, yyyy");
            };
        }

        (holder.binding as VideoItemBase).video = listModels!![position];
        (holder.binding as VideoItemBase).listener = itemPresenter;
        (holder.binding as VideoItemBase).artWorkKey = urlHost;

        (holder.binding as VideoItemBase).favoriteView.setOnClickListener {
            // Sends the opposite of the current isFavorite as the wanted state without changing
            // the model here. The click handler is set again on every bind, so a recycled row acts
            // on its current video.
            favoriteListener?.onFavoriteChanged(video, !video.isFavorite);
        }
    }

    override val nativeAdPlacement: String
        get() = context.getString(R.string.fb_native);
    override val nativeAdLayout: Int
        get() = R.layout.item_grid_native_fb;


}
