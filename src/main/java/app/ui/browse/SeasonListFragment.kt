/*
 * Lists the seasons of one series and opens a season's detail when tapped. The series is held in a
 * field that is saved and restored under the "model" bundle key. initData writes the series id
 * into the query of the season view model obtained from mainActivity's factory.
 */
package app.ui.browse

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.app.data.model.AppSeasonModel
import com.app.data.model.AppSeriesModel
import app.network.api.IptvRepository
import com.brivetor.pro.app.R
import app.base.adapter.BaseListAdapter
import app.ui.adapter.SeasonAdapter
import app.ui.listdata.BaseListFragment
import app.feature.browse.EpisodeQuery as SeasonPageModelInput
import com.brivetor.pro.app.vm.SeasonVM
import kotlinx.android.synthetic.main.fragment_list.*

class SeasonListFragment : BaseListFragment<AppSeasonModel, IptvRepository>() {
    private var series: AppSeriesModel? = null

    override fun initData() {
        // The query is the same EpisodeQuery type the episode list uses; its seriesId becomes 0
        // while series is null.
        viewModel = ViewModelProvider(this, mainActivity.viewModeFactory).get(SeasonVM::class.java)
        (viewModel.input as SeasonPageModelInput).seriesId = series?.id ?: 0
    }

    override fun setupListeners() {
        listView.setupList()
    }

    override fun createAdapter(list: ArrayList<AppSeasonModel>): BaseListAdapter<AppSeasonModel> {
        return SeasonAdapter(mainActivity, list).apply {
            // Before the detail is shown, the tapped season receives the series' image,
            // description and name, with empty strings used when series is null.
            setOnItemClickListener {seasonItem ->
                seasonItem.img = series?.img ?: ""
                seasonItem.setDes(series?.des ?: "")
                seasonItem.setSeries(series?.name ?: "")
                mainActivity.showDetail(seasonItem)
            }
        }
    }

    override fun getEmptyTitleRes(): Int {
        return R.string.title_no_seasons
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        series?.let { outState.putParcelable("model", it) }
    }

    override fun restoreState(savedInstance: Bundle) {
        super.restoreState(savedInstance)
        series = savedInstance.getParcelable("model")
    }
}
