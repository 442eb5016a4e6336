/*
 * Lists the episodes of one season and opens a detail screen for a tapped episode. initData gets
 * an episode view model from mainActivity's factory and writes the season's id into its query. The
 * season is kept across recreation by saving and restoring it under the "model" bundle key.
 */
package app.ui.browse

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.app.data.model.AppEpisodeModel
import com.app.data.model.AppSeasonModel
import app.network.api.IptvRepository
import com.brivetor.pro.app.R
import app.base.adapter.BaseListAdapter
import app.ui.adapter.AppEpisodeAdapter
import app.ui.listdata.BaseListFragment
import app.feature.browse.EpisodeQuery as EpisodePageModelInput
import app.feature.browse.EpisodeListViewModel as EpisodeVM
import kotlinx.android.synthetic.main.fragment_list.*

class EpisodeListFragment : BaseListFragment<AppEpisodeModel, IptvRepository>() {
    private var season: AppSeasonModel? = null

    override fun initData() {
        // In this class only restoreState assigns season; while it is still null, the query's
        // seriesId is set to 0.
        viewModel = ViewModelProvider(this, mainActivity.viewModeFactory).get(EpisodeVM::class.java)
        (viewModel.input as EpisodePageModelInput).seriesId = season?.id ?: 0
    }

    override fun setupListeners() {
        listView.setupList()
    }

    override fun createAdapter(list: ArrayList<AppEpisodeModel>): BaseListAdapter<AppEpisodeModel> {
        return AppEpisodeAdapter(mainActivity, list).apply {
            setOnItemClickListener {seasonItem ->
                val videoItem = seasonItem.convertToMovieModel(season)
                // The converted model takes the season's description and image, falling back to
                // empty strings when there is no season.
                videoItem.des = season?.des ?: ""
                videoItem.img = season?.img ?: ""
                mainActivity.showDetail(videoItem)
            }
        }
    }

    override fun getEmptyTitleRes(): Int {
        return R.string.title_no_episodes
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when season is null, and restoreState then reads null back from the
        // missing key.
        season?.let { outState.putParcelable("model", it) }
    }

    override fun restoreState(savedInstance: Bundle) {
        super.restoreState(savedInstance)
        season = savedInstance.getParcelable("model")
    }
}
