/*
 * Shows a series grid built on NativeAdsAdapter. Content rows use item_app_series and
 * SeriesViewHolder, while ad rows are handled by the parent with the fb_native placement and the
 * item_grid_native_fb layout. Each series gets a cached formatted date, and its binding receives
 * the model, urlHost as artWorkKey and itemPresenter as listener.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.app.data.model.AppSeriesModel
import com.brivetor.pro.app.R
import app.base.adapter.BaseViewHolder
import app.base.util.DateFormatter
import app.ui.binding.SeriesItemBase
import java.util.ArrayList

/**
 * Series grid with native ad slots. itemWidth goes to each SeriesViewHolder, and urlHost is
 * bound as artWorkKey.
 */
class SeriesAdapter(context: Context, list: ArrayList<AppSeriesModel>?,
                    headerView: View? = null,
                    private val urlHost: String,
                    private val itemWidth: Int = 0) : NativeAdsAdapter<AppSeriesModel>(context, list, headerView) {

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_app_series;
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int, dataBinding: ViewDataBinding): BaseViewHolder {
        return SeriesViewHolder(dataBinding, itemWidth);
    }

    override fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        val series = listModels!![position];
        // createdAt is formatted into strDate only on the first bind that finds strDate null or
        // empty, and the result stays on the model.
        if (series.createdAt != null && (series.strDate == null || series.strDate!!.isEmpty())) {
            series.strDate = DateFormatter.format(series.createdAt!!, "MMM dd, yyyy");
        }
        (holder.binding as SeriesItemBase).series = listModels!![position];
        (holder.binding as SeriesItemBase).artWorkKey = urlHost;
        (holder.binding as SeriesItemBase).listener = itemPresenter;
    }

    /**
     * The placement is read from resources on each access rather than stored.
     */
    override val nativeAdPlacement: String
        get() = context.getString(R.string.fb_native);
    override val nativeAdLayout: Int
        get() = R.layout.item_grid_native_fb;

}
