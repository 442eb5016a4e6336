/*
 * Shows genres in a two-column grid and opens a genre's detail when one is tapped. initData gets
 * the genre view model and registers a load callback. For data not fetched from the network, that
 * callback pushes the loaded list back into the view model's result LiveData as a cached result.
 */
package app.ui.browse

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.app.base.entity.AppResult
import com.app.data.model.AppGenreModel
import app.network.api.IptvRepository
import app.core.data.util.Logger.AppLogger
import com.brivetor.pro.app.R
import app.base.adapter.BaseListAdapter
import com.brivetor.pro.app.libs.utils.cache.CacheHelper
import app.ui.adapter.GenreAdapter
import app.ui.listdata.BaseListFragment
import app.feature.browse.GenreListViewModel as GenresVM
import kotlinx.android.synthetic.main.fragment_list.*

class GenreListFragment : BaseListFragment<AppGenreModel, IptvRepository>() {

    override fun initData() {
        viewModel = ViewModelProvider(this, mainActivity.viewModeFactory).get(GenresVM::class.java)
        (viewModel as GenresVM).setDataLoadCallback { list, page, fromNetwork, hasMore ->
            AppLogger.log("IPTV", "======>genres = $fromNetwork size =${list?.size}")
            // Only loads not from the network are reposted, and only while CacheHelper reports
            // caching enabled for this activity. They go out as a 204 "read from cache" AppResult
            // carrying the loaded list; network loads are not reposted by this callback.
            if (!fromNetwork && CacheHelper.isCacheEnabled(mainActivity)) {
                val model = AppResult<AppGenreModel>(204,
                        "read from cache").apply { datas = list }
                (viewModel as GenresVM).resultLiveData().value = model
            }
        }
    }

    override fun setupListeners() {
        val res = mainActivity.resources
        val smallMargin = res.getDimensionPixelOffset(R.dimen.small_margin)
        val bigMargin = res.getDimensionPixelOffset(R.dimen.dialog_margin)
        // Grid cells are separated by the large vertical divider. Padding is small_margin on both
        // sides and dialog_margin on the top and bottom.
        listView.setupGrid(2,
                ContextCompat.getDrawable(mainActivity, R.drawable.alpha_divider_large_verti))
        listView.setPadding(smallMargin, bigMargin, smallMargin, bigMargin)
    }

    override fun createAdapter(list: ArrayList<AppGenreModel>): BaseListAdapter<AppGenreModel> {
        return GenreAdapter(mainActivity, list).apply {
            setOnItemClickListener {seasonItem ->
                mainActivity.showDetail(seasonItem)
            }
        }
    }
}
