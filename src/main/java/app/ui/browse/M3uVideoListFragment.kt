/*
 * Lists the videos of one M3U bundle in a three-column grid, with an optional filter by group. On
 * a first visit requestData hides the filter menu and asks the view model for the bundle's groups.
 * The groups observer stores them in filterOptions, shows the menu when there are any, and only
 * then loads the first page. Each loaded batch comes back through the load callback, gets its
 * favourites marked and goes to applyResult. Choosing a group in showFilterDialog sets the input's
 * uri and restarts loading, and the bundle is kept across recreation under the "model" key.
 */
package app.ui.browse

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.list.listItems
import com.app.data.model.AppBundleModel
import com.app.data.model.AppVideoModel
import app.data.local.LocalDataSource as DatabaseRepository
import com.brivetor.pro.app.R
import app.base.adapter.BaseListAdapter
import com.brivetor.pro.app.libs.dialog.DialogManager
import app.ui.adapter.VideoAdapter
import app.ui.listdata.BaseListFragment
import app.feature.browse.BundleQuery as M3UInput
import app.feature.browse.M3UViewModel as M3uVM
import app.feature.browse.VideoListViewModel as VideoVM
import kotlinx.android.synthetic.main.fragment_list.*

class M3uVideoListFragment : BaseListFragment<AppVideoModel, DatabaseRepository>() {
    // Set by restoreState. When it is null, the view model input gets bundle id 0.
    private var bundle: AppBundleModel? = null
    // The group names from the view model, with the "all videos" entry added in front. It stays
    // null until the groups arrive.
    var filterOptions: ArrayList<String>? = null
    // The host handed to VideoAdapter, read at the end of initData from the "url_endpoint"
    // preference.
    private lateinit var ulrHost: String

    override fun initData() {
        // viewModel is used through several casts below (M3uVM, VideoVM, M3UInput). Each of them
        // holds only because this line creates an M3uVM.
        viewModel = ViewModelProvider(this, mainActivity.viewModeFactory).get(M3uVM::class.java)
        (viewModel.input as M3UInput).bundleId = bundle?.id ?: 0
        (viewModel as VideoVM<DatabaseRepository>).videoLiveData.observe(this) {
            // Every change to the view model's video data is passed on to the activity.
            mainActivity.propagateVideoUpdate(it)
        }

        (viewModel as VideoVM<DatabaseRepository>).setDataLoadCallback { videos: ArrayList<AppVideoModel>?,
            pageIndex: Int,
            fromNetwork: Boolean,
            hasMore: Boolean ->
            (viewModel as VideoVM<DatabaseRepository>).injectFavorites(videos)
            // The loaded batch goes through injectFavorites before applyResult receives it.
            applyResult(videos, hasMore)
        }

        //groups offered in the filter dialog
        (viewModel as M3uVM).groups.observe(this) { list ->
            val size = list?.size ?: 0
            filterOptions = list
            // The groups list is kept and changed in place. "All videos" is inserted at index 0,
            // which is why showFilterDialog treats index 0 as no filter. A null or empty list gets
            // no such entry and leaves the filter menu hidden.
            if (size > 0) {
                filterOptions?.add(0, getString(R.string.title_all_videos))
            }
            // The filter state is switched on before every load, both here and in requestData.
            viewModel.filterState?.isActive = true
            val filterMenu = mainActivity.optionsMenu?.findItem(R.id.action_filter)
            filterMenu?.isVisible = size > 0
            // On a first visit the page loads only from here, after the groups arrive.
            viewModel.loadData(false, true, getRequestParams())
        }
        // ulrHost is lateinit, so reading it before this line has run throws.
        ulrHost = mainActivity.sharePrefStorage.get("url_endpoint", String::class)
    }

    override fun requestData(isVisible: Boolean, isFirstLoad: Boolean) {
        updateLoadingViews(isVisible, isFirstLoad)
        // First visit: hide the filter menu and fetch the groups, and the groups observer then
        // loads the page. Later visits reload the page directly.
        if (isFirstLoad) {
            //temporary hide filter menu, if exists
            mainActivity.optionsMenu?.findItem(R.id.action_filter)?.isVisible = false
            //start loading groups first
            (viewModel as M3uVM).loadGroups()
        } else {
            viewModel.filterState?.isActive = true
            viewModel.loadData(false, true, getRequestParams())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupListeners() {
        val res = mainActivity.resources
        val smallMargin = res.getDimensionPixelOffset(R.dimen.small_margin)
        val bigMargin = res.getDimensionPixelOffset(R.dimen.dialog_margin)
        // Three-column grid with the same padding scheme as the genre grid: small margins on the
        // sides, dialog margins on the top and bottom.
        listView.setupGrid(3,
                ContextCompat.getDrawable(mainActivity, R.drawable.alpha_divider_large_verti))
        listView.setPadding(smallMargin, bigMargin, smallMargin, bigMargin)
    }

    override fun getEmptyTitleRes(): Int {
        return R.string.title_no_video
    }

    // Placeholder items are built from the position and flagged isNativeAds.
    override fun createPlaceholder(pos: Int): AppVideoModel {
        return AppVideoModel(pos).apply {
            isNativeAds = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key "model" must match the one restoreState reads. A null bundle writes nothing.
        bundle?.let { outState.putParcelable("model", it) }
    }

    override fun restoreState(savedInstance: Bundle) {
        super.restoreState(savedInstance)
        // Reads the key that onSaveInstanceState wrote, and gives null when that key was never
        // written.
        bundle = savedInstance.getParcelable("model")
    }

    // Only a non-negative position returned by markFavorite leads to a row being redrawn. Any
    // exception is caught and printed, so a failure leaves the list as it was.
    fun updateFavorite(videoItem: AppVideoModel) {
        try {
            if (getAdapter() != null) {
                val position = (viewModel as VideoVM<DatabaseRepository>).markFavorite(items, videoItem.id, videoItem.isFavorite)
                if (position >= 0) {
                    refreshItem(position)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //show filter dialog
    fun showFilterDialog() {
        // No dialog is shown until the groups have arrived.
        val groups = filterOptions ?: return
        // The dialog from createDialog gets its list items below. A selection dismisses it at
        // once, without waiting for a button.
        val textColor = DialogManager.createDialog(mainActivity.dialogManager, R.string.title_filter, R.string.title_cancel)
        // Index 0 is "all videos" and clears the uri. Any other index filters by that group's
        // name. Loading then restarts through onFirstLoad.
        textColor.listItems(items = groups,
            waitForPositiveButton = false,
            selection = { dialog, index, _ ->
                dialog.dismiss()
                (viewModel.input as M3UInput).uri = if (index > 0) groups[index] else null
                setLoaded(false)
                onFirstLoad()
            })
        textColor.show()
    }

    override fun createAdapter(list: ArrayList<AppVideoModel>): BaseListAdapter<AppVideoModel> {
        // Tapping an item opens its detail screen, and a favourite toggle is sent to the view
        // model's setFavorite.
        return VideoAdapter(mainActivity, list, null, ulrHost).apply {
            setOnItemClickListener {videoItem ->
                mainActivity.showDetail(videoItem)
            }
            setOnFavoriteChangedListener { videoItem, isFavorite ->
                (viewModel as VideoVM<DatabaseRepository>).setFavorite(videoItem, isFavorite)
            }
        }
    }
}
