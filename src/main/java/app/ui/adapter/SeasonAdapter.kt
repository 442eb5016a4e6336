/*
 * Shows AppSeasonModel rows in item_app_season through SeasonViewHolder, and binds the season and
 * itemPresenter.
 */
package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.app.data.model.AppSeasonModel
import com.brivetor.pro.app.R
import app.base.adapter.BaseListAdapter
import app.base.adapter.BaseViewHolder
import app.base.util.DateFormatter
import app.ui.binding.SeasonItemBinding

class SeasonAdapter(context: Context, list: ArrayList<AppSeasonModel>?) : BaseListAdapter<AppSeasonModel>(context, list) {

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_app_season;
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int, dataBinding: ViewDataBinding): BaseViewHolder {
        return SeasonViewHolder(dataBinding);
    }

    override fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        val season = listModels!![position];
        // strDate is filled from createdAt at most once per model, when createdAt is present and
        // strDate is null or empty. After that, the cached text is reused on every rebind, and a
        // null createdAt leaves strDate as it is.
        if (season.createdAt != null && (season.strDate == null || season.strDate!!.isEmpty())) {
            season.strDate = DateFormatter.format(season.createdAt!!, "MMM dd, yyyy");
        }
        (holder.binding as SeasonItemBinding).season = season;
        (holder.binding as SeasonItemBinding).itemPresenter = itemPresenter;
    }
}
