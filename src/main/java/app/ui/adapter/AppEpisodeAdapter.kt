/*
 * Shows AppEpisodeModel rows in item_app_episode through EpisodeViewHolder, and sets the episode
 * and itemPresenter on each binding.
 */
package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.app.data.model.AppEpisodeModel
import com.brivetor.pro.app.R
import app.base.adapter.BaseListAdapter
import app.base.adapter.BaseViewHolder
import app.base.util.DateFormatter
import app.ui.binding.EpisodeItemBinding

class AppEpisodeAdapter(context: Context, list: ArrayList<AppEpisodeModel>?) : BaseListAdapter<AppEpisodeModel>(context, list) {

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_app_episode;
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int, dataBinding: ViewDataBinding): BaseViewHolder {
        return EpisodeViewHolder(dataBinding);
    }

    override fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        val episode = listModels!![position];

        // The display date is built once and cached on the model. It is built only when createdAt
        // exists and strDate is null or empty, so a later rebind or a preset strDate skips
        // formatting, and a null createdAt leaves strDate untouched.
        if (episode.createdAt != null && (episode.strDate == null || episode.strDate!!.isEmpty())) {
            episode.strDate = DateFormatter.format(episode.createdAt!!, "MMM dd, yyyy");
        }

        (holder.binding as EpisodeItemBinding).episode = episode;
        (holder.binding as EpisodeItemBinding).itemPresenter = itemPresenter;
    }
}
