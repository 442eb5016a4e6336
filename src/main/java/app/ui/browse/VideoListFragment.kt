/*
 * Shows a three-column grid of videos, with the backing view model picked in initData from
 * filterState.type. Each loaded page gets favorite flags injected by the view model before
 * applyResult, and pages not from the network are reposted to the result LiveData as cached. Video
 * updates from videoLiveData are forwarded to mainActivity.propagateVideoUpdate. Favorite toggles
 * from the adapter go to the view model, and updateFavorite either reloads the favorites list or
 * refreshes a single row. The genre for type 6 survives recreation under the "model" bundle key.
 */
package app.ui.browse

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.app.base.entity.AppResult
import com.app.data.model.AppGenreModel
import com.app.data.model.AppVideoModel
import app.network.api.IptvRepository as ApiRepository
import com.brivetor.pro.app.R
import app.base.adapter.BaseListAdapter
import com.brivetor.pro.app.ui.listener.OnItemClickListener
import com.brivetor.pro.app.core.callback.DataLoadCallback
import app.core.utils.NetworkUtils
import app.listener.OnFavoriteChangedListener
import com.brivetor.pro.app.libs.view.AppRecyclerView
import app.ui.adapter.VideoAdapter
import app.ui.listdata.BaseListFragment
import com.brivetor.pro.app.vm.DetailGenreVM
import com.brivetor.pro.app.vm.FavoriteVM
import app.feature.browse.FeaturedVideoListViewModel as FeaturedVM
import app.feature.browse.LatestVideoListViewModel as NewReleaseVM
import app.feature.browse.VideoQuery as VideoPageModelInput
import app.feature.browse.VideoListViewModel as VideoVM

class VideoListFragment : BaseListFragment<AppVideoModel, ApiRepository>() {

    /**
     * Genre whose videos are listed for type 6; it is saved under "model" and read back by
     * restoreState.
     */
    private var genreModel: AppGenreModel? = null
    /**
     * Set from shared preferences in initData and passed to VideoAdapter; because it is lateinit,
     * createAdapter must not run before initData.
     */
    private lateinit var ulrHost: String

    override fun getEmptyTitleRes(): Int {
        // 7 is the favorites list
        if (filterState!!.type == 7) {
            return R.string.title_no_fav_data
        }
        return R.string.title_no_video
    }

    override fun initData() {
        // List types: 4 new releases, 5 featured, 7 favorites, 6 videos of a genre
        when (filterState!!.type) {
            4 -> viewModel = ViewModelProvider(this, mainActivity.viewModeFactory).get(NewReleaseVM::class.java)
            5 -> viewModel = ViewModelProvider(this, mainActivity.viewModeFactory).get(FeaturedVM::class.java)
            7 -> viewModel = ViewModelProvider(this, mainActivity.viewModeFactory).get(FavoriteVM::class.java)
            6 -> {
                viewModel = ViewModelProvider(this, mainActivity.viewModeFactory).get(DetailGenreVM::class.java)
                val query = viewModel.input as VideoPageModelInput
                // Without a restored genre, the category id falls back to 0L.
                query.categoryId = genreModel?.id ?: 0L
            }
        }

        (viewModel as VideoVM<ApiRepository>).videoLiveData.observe(this, Observer { videoModel ->
            mainActivity.propagateVideoUpdate(videoModel)
        })

        (viewModel as VideoVM<ApiRepository>).setDataLoadCallback(object : DataLoadCallback<AppVideoModel> {
            // Favorites are injected before applyResult, so the list receives items that already
            // carry their favorite state.
            override fun onDataLoaded(items: ArrayList<AppVideoModel>, page: Int, fromNetwork: Boolean, hasMore: Boolean) {
                (viewModel as VideoVM<ApiRepository>).injectFavorites(items)
                applyResult(items, hasMore)
                // Pages not loaded from the network are posted again to the paged LiveData as a 204
                // "read from cache" result, but only when a cache is available.
                if (!fromNetwork && NetworkUtils.isCacheAvailable(mainActivity)) {
                    val res = AppResult<AppVideoModel>(204, "read from cache")
                    res.datas = items
                    (viewModel as VideoVM<ApiRepository>).resultLiveData().setValue(res)
                }
            }
        })

        ulrHost = mainActivity.sharePrefStorage.get("url_endpoint", String::class)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupListeners() {
        val margin = mainActivity.resources.getDimensionPixelOffset(R.dimen.small_margin)
        val paddingTopBottom = mainActivity.resources.getDimensionPixelOffset(R.dimen.dialog_margin)
        val dividerDrawable = ContextCompat.getDrawable(mainActivity, R.drawable.alpha_divider_large_verti)

        // The grid is looked up by id in the inflated view, so requireView needs a view here. It
        // gets three columns with the large vertical divider and the same margins as the genre
        // grid.
        val recyclerView = requireView().findViewById<AppRecyclerView>(R.id.recyclerView)
        recyclerView.setupLayout(3, dividerDrawable)
        recyclerView.setPadding(margin, paddingTopBottom, margin, paddingTopBottom)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the genre is written here, and only when it is set.
        genreModel?.let {
            outState.putParcelable("model", it)
        }
    }

    override fun createPlaceholder(position: Int): AppVideoModel {
        // Placeholder entries are built from their position and flagged isNativeAds.
        val model = AppVideoModel(position)
        model.isNativeAds = true
        return model
    }

    fun updateFavorite(appVideoModel: AppVideoModel) {
        // Any exception, including one from a null filterState, is printed and swallowed, and the
        // list is left as it was.
        try {
            if (filterState!!.type == 7) {
                // A change in the favorites list can remove the item, so the list is reloaded
                setLoaded(false)
                loadData()
                return
            }

            if (getAdapter() != null) {
                // markFavorite receives the current items, the changed id and the new favorite
                // state, and returns an index. Only a non-negative index leads refreshItem to
                // redraw that single row.
                val index = (viewModel as VideoVM<ApiRepository>).markFavorite(items, appVideoModel.id, appVideoModel.isFavorite)
                if (index >= 0) {
                    refreshItem(index)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun restoreState(savedInstance: Bundle) {
        super.restoreState(savedInstance)
        genreModel = savedInstance.getParcelable("model")
    }

    override fun createAdapter(items: ArrayList<AppVideoModel>): BaseListAdapter<AppVideoModel> {
        // The adapter gets the activity, the fragment's items list and ulrHost, and a tapped row
        // opens that item's detail.
        val adapter = VideoAdapter(mainActivity, items, null, ulrHost)
        adapter.setOnItemClickListener(object : OnItemClickListener<AppVideoModel> {
            override fun onItemClick(item: AppVideoModel) {
                mainActivity.showDetail(item)
            }
        })
        // A favorite toggled in a row is passed to the view model's setFavorite along with its new
        // state.
        adapter.setOnFavoriteChangedListener(object : OnFavoriteChangedListener {
            override fun onFavoriteChanged(appVideoModel: AppVideoModel, b: Boolean) {
                (viewModel as VideoVM<ApiRepository>).setFavorite(appVideoModel, b)
            }
        })
        return adapter
    }
}
