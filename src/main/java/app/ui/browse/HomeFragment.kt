/*
 * Builds a home screen of horizontal lists from one home model that a view model loads.
 * `initViews` sets up the host activity, host URL, card width and view model observers, then
 * starts a load if this is the current page. The load runs from `loadData` through
 * `viewModel.loadData` to `resultLiveData` and then to `bindHomeModel`, which tears down the old
 * sections and rebuilds up to four with `createRecyclerSection`. `responseLiveData` drives the
 * spinner and the swipe indicator. Favorite toggles go to the view model, and
 * `updateFavoriteState` redraws only the row that changed.
 */
package app.ui.browse

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.base.entity.AppResponse
import com.app.base.entity.AppResult
import app.core.data.util.Logger.AppLogger
import com.app.data.model.AppGenreModel
import com.app.data.model.AppHomeModel
import com.app.data.model.AppSeriesModel
import com.app.data.model.AppVideoModel
import com.brivetor.pro.app.R
import app.base.adapter.BaseListAdapter
import com.brivetor.pro.app.ui.listener.OnItemClickListener
import com.brivetor.pro.app.core.callback.DataLoadCallback
import com.brivetor.pro.app.libs.fragment.BaseFragment
import app.core.utils.NetworkUtils
import com.brivetor.pro.app.libs.view.AppRecyclerView
import com.brivetor.pro.app.libs.view.CircularProgressBar
import app.listener.OnFavoriteChangedListener
import app.ui.adapter.HomeGenreAdapter
import app.ui.adapter.SeriesAdapter
import app.ui.adapter.VideoAdapter
import com.brivetor.pro.app.ui.main.IptvMainActivity
import app.feature.browse.HomeViewModel as HomeVM

import java.net.HttpURLConnection
import java.util.ArrayList

class HomeFragment : BaseFragment() {

    /**
     * These four fields are set in `initViews` and `initViewModel`; `loadData` and the other
     * methods read them and need those two calls to have run first.
     */
    private lateinit var viewModel: HomeVM
    private lateinit var activity: IptvMainActivity
    private lateinit var hostUrl: String
    private var cardWidth: Int = 0

    /**
     * Each list view stays null when its section had no items; `clearAdapters` checks for that.
     */
    private var featuredList: AppRecyclerView? = null
    private var featuredAdapter: VideoAdapter? = null

    private var newReleaseList: AppRecyclerView? = null
    private var newReleaseAdapter: VideoAdapter? = null

    private var seriesList: AppRecyclerView? = null
    private var seriesAdapter: SeriesAdapter? = null

    private var genreList: AppRecyclerView? = null
    private var genreAdapter: HomeGenreAdapter? = null

    /**
     * The two movie sections share this listener, which opens the detail screen through the host
     * activity.
     */
    private val openVideoListener = object : OnItemClickListener<AppVideoModel> {
        override fun onItemClick(model: AppVideoModel) {
            mainActivity().showDetail(model)
        }
    }

    /**
     * A favorite toggle is only forwarded to the view model; redrawing the row is left to
     * `updateFavoriteState`.
     */
    private val videoActionListener = object : OnFavoriteChangedListener {
        override fun onFavoriteChanged(model: AppVideoModel, isFavorite: Boolean) {
            viewModel.setFavorite(model, isFavorite)
        }
    }
    /**
     * Holds the model that is on screen. `bindHomeModel` and `onDestroy` call its `onDestroy`
     * before dropping it.
     */
    private var homeModel: AppHomeModel? = null

    private var destroyed: Boolean = false

    /**
     * Releases the bound model so it is not kept after the fragment goes.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        if (homeModel != null) {
            homeModel!!.onDestroy()
            homeModel = null
        }
    }

    /**
     * Returns null and adds nothing for a null or empty list. Otherwise it inflates a titled
     * horizontal list and appends it to the container, so the call order in `bindHomeModel` is the
     * on-screen order. `position` is passed unchanged as `viewId` to the list screen.
     */
    fun <T> createRecyclerSection(
        titleRes: Int,
        position: Int,
        list: ArrayList<T>?,
        adapterFactory: (ArrayList<T>) -> BaseListAdapter<T>
    ): AppRecyclerView? {

        // A null list counts as size 0, so both null and empty skip the section.
        val size = list?.size ?: 0
        if (size == 0) return null

        val inflater = LayoutInflater.from(activity)
        val layouContainer = rootView.findViewById<LinearLayout>(R.id.id_container)
        val view = inflater.inflate(R.layout.item_home_horizontal_list, layouContainer, false)
        view.findViewById<AppCompatTextView>(R.id.id_title).setText(titleRes)
        view.findViewById<AppRecyclerView>(R.id.horizontalRecyclerView).setupHorizontal()

        rootView.findViewById<LinearLayout>(R.id.id_container).addView(
            view, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )

        val moreView = view.findViewById<AppCompatTextView>(R.id.btnSeeMore)
        // "See more" appears only when the section holds a full page (12 items): more may follow.
        moreView.visibility = if (size >= 12) View.VISIBLE else View.GONE
        // "See more" opens the list screen with this section's title and position number.
        moreView.setOnClickListener {
            mainActivity().showListScreen(
                titleId = titleRes,
                viewId = position
            )
        }

        // `list` cannot be null here because a null list returned at the size check. The factory
        // also stores the adapter in the matching field.
        val adapter = adapterFactory.invoke(list!!)
        view.findViewById<AppRecyclerView>(R.id.horizontalRecyclerView).setAdapter(adapter)
        // The recycler view is returned so the caller can keep it and detach its adapter before
        // the next rebuild.
        return view.findViewById<AppRecyclerView>(R.id.horizontalRecyclerView)
    }

    /**
     * Both movie sections get the same host URL, card width and two listeners.
     */
    private fun buildVideoAdapter(list: ArrayList<AppVideoModel>?): VideoAdapter {
        val adapter = VideoAdapter(activity, list, urlHost = hostUrl, itemWidth = cardWidth)
        adapter.setOnItemClickListener(openVideoListener)
        adapter.setOnFavoriteChangedListener(videoActionListener)
        return adapter
    }

    fun mainActivity(): IptvMainActivity {
        return this.activity
    }

    /**
     * When `local` is false, the content is hidden and the spinner shown; when true
     * (pull-to-refresh), the current content stays. With invalid stored settings and offline use
     * not allowed, it stops the indicators and binds null. Binding null then shows
     * `info_add_bundle`, because the settings are invalid.
     */
    fun loadData(local: Boolean, refresh: Boolean) {
        if (!local) {
            rootView.findViewById<NestedScrollView>(R.id.scrollView).setVisibility(View.GONE)
            setLoading(true)
        }
        if (!activity.sharePrefStorage.isValid() && !(filterState()?.isOfflineAllowed() ?: false)) {
            rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
                .setRefreshing(false)
            setLoading(false)
            bindHomeModel(null)
        } else {
            // Records the current connectivity on the shared filter state before the view model
            // loads.
            viewModel.filterState?.setOnline(NetworkUtils.isConnected(activity))
            viewModel.loadData(local, refresh, getRequestParams())
        }
    }

    /**
     * A visible spinner means a load is running, so a swipe only clears its own indicator instead
     * of starting a second load.
     */
    private fun refreshOrLoad() {
        if (rootView.findViewById<CircularProgressBar>(R.id.fragmentProgressBar).visibility == View.VISIBLE) {
            rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
                .setRefreshing(false)
        } else {
            loadData(true, false)
        }
    }

    /**
     * `markFavorite` returns the item's index in that list, or a negative value when it is not
     * found. Only that row is redrawn. An exception is printed and ignored.
     */
    fun updateFavoriteState(model: AppVideoModel) {
        try {
            if (featuredAdapter != null) {
                val pos = viewModel.markFavorite(homeModel?.featuredMovies, model.id, model.isFavorite)
                if (pos >= 0) featuredAdapter?.notifyItemChanged(pos)
            }
            if (newReleaseAdapter != null) {
                val pos = viewModel.markFavorite(homeModel?.newestMovies, model.id, model.isFavorite)
                if (pos >= 0) newReleaseAdapter?.notifyItemChanged(pos)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initViews() {
        // The cast throws if the host activity is not `IptvMainActivity`.
        activity = getActivity() as IptvMainActivity

        rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener { refreshOrLoad() }
        rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            .setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorAccent))
        rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setEnabled(true)

        hostUrl = activity.sharePrefStorage.get("url_endpoint", String::class) as String

        // Three small margins are subtracted from the screen width before sizing cards.
        val margin =
            activity.getResources().getDimensionPixelOffset(R.dimen.small_margin) * 3.toFloat()
        // Two and a half cards fit across the screen. For example, with a width of 1080 and
        // small_margin 8: (1080 - 24) / 2.5 = 422.4, which becomes 422.
        cardWidth = ((activity.screenWidth() - margin) / 2.5f).toInt()
        initViewModel()
        // A page that is not current waits for `loadInitialData` to be called.
        if (isCurrentPage()) {
            loadInitialData()
        }
    }

    /**
     * The loaded flag makes only the first call run a full load (local false, refresh true); later
     * calls do nothing.
     */
    override fun loadInitialData() {
        if (!isLoaded()) {
            setLoaded(true)
            loadData(false, true)
        }
    }

    /**
     * Detaches the adapters from the previous rebuild before their views are removed from the
     * container.
     */
    fun clearAdapters() {
        if (featuredList != null) featuredList!!.setAdapter(null)
        if (newReleaseList != null) newReleaseList!!.setAdapter(null)
        if (genreList != null) genreList!!.setAdapter(null)
        if (seriesList != null) seriesList!!.setAdapter(null)
    }

    fun bindHomeModel(model: AppHomeModel?) {

        // Every bind starts from an empty container with the empty message hidden, so old sections
        // never pile up.
        clearAdapters()
        rootView.findViewById<LinearLayout>(R.id.id_container).removeAllViews()
        rootView.findViewById<NestedScrollView>(R.id.scrollView).setVisibility(View.VISIBLE)
        rootView.findViewById<AppCompatTextView>(R.id.tvTitleEmpty).setVisibility(View.GONE)

        // The old model is released before the new one replaces it.
        if (homeModel != null) homeModel!!.onDestroy()
        homeModel = model
        if (homeModel != null) {

            // Sections are added in this order: featured, new release, series, genres. The
            // position numbers are passed through to the list screen.
            featuredList = createRecyclerSection(
                titleRes = R.string.title_featured_movie,
                position = 5,
                list = homeModel!!.featuredMovies,
                adapterFactory = { list ->
                    featuredAdapter = buildVideoAdapter(list)
                    featuredAdapter!!
                }
            )

            newReleaseList = createRecyclerSection(
                titleRes = R.string.title_new_release,
                position = 4,
                list = homeModel!!.newestMovies,
                adapterFactory = { list ->
                    newReleaseAdapter = buildVideoAdapter(list)
                    newReleaseAdapter!!
                }
            )


            seriesList = createRecyclerSection(
                titleRes = R.string.title_trending_series,
                position = 9,
                list = homeModel!!.series,
                adapterFactory = { list ->
                    seriesAdapter = SeriesAdapter(mainActivity(), list, urlHost = hostUrl, itemWidth = cardWidth)
                    seriesAdapter!!.setOnItemClickListener(object : OnItemClickListener<AppSeriesModel> {
                        override fun onItemClick(model: AppSeriesModel) {
                            mainActivity().showDetail(model)
                        }
                    })
                    seriesAdapter!!
                }
            )

            genreList = createRecyclerSection(
                titleRes = R.string.title_genres,
                position = 3,
                list = homeModel!!.genres,
                adapterFactory = { list ->
                    genreAdapter = HomeGenreAdapter(mainActivity(), list, cardWidth)
                    genreAdapter!!.setOnItemClickListener(object : OnItemClickListener<AppGenreModel> {
                        override fun onItemClick(model: AppGenreModel) {
                            mainActivity().showDetail(model)
                        }
                    })
                    genreAdapter!!
                }
            )

        } else {
            // A null model shows "no data" when the stored settings are valid, and a prompt to add
            // a bundle otherwise.
            showEmptyMessage(getString(if (activity.sharePrefStorage.isValid()) R.string.title_no_data else R.string.info_add_bundle))
        }
    }

    fun showEmptyMessage(message: String) {
        rootView.findViewById<AppCompatTextView>(R.id.tvTitleEmpty).setText(message)
        rootView.findViewById<AppCompatTextView>(R.id.tvTitleEmpty).setVisibility(View.VISIBLE)
    }


    fun initViewModel() {
        // The view model comes from the activity's factory but is scoped to this fragment.
        viewModel = ViewModelProvider(
            this,
            activity.viewModeFactory
        )[HomeVM::class.java]

        viewModel.filterState = filterState()
        // State 0 marks a load in progress: the spinner shows unless the swipe indicator is
        // already spinning. Any other state stops both.
        viewModel.responseLiveData().observe(
            this,
            Observer<AppResponse> { response ->
                if (response.state != 0) {
                    setLoading(false)
                    if (rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null)
                        rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
                            .setRefreshing(false)
                } else if (!rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
                        .isRefreshing
                ) setLoading(true)
            })

        viewModel.resultLiveData().observe(
            this,
            Observer<AppResult<AppHomeModel>> { result ->
                try {
                    AppLogger.debug(
                        "IPTV",
                        "=========>processHome msg=" + result.msg + "==>status=" + result.status + "==>size=" + result.datas?.size
                    )

                    // A result that failed online, while the device is offline and offline use is
                    // not allowed, only shows the empty message and leaves the current sections in
                    // place.
                    if (!result.isResultOnlineOk() && !filterState()!!.isOnline() && !filterState()!!.isOfflineAllowed()) {
                        showEmptyMessage(getString(R.string.title_no_data))
                        return@Observer
                    }
                    // `firstModel` may give null; `bindHomeModel` then shows the empty message.
                    bindHomeModel(result.firstModel())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })

        viewModel.videoLiveData
            .observe(this, Observer<AppVideoModel> { model -> activity.propagateVideoUpdate(model) })

        // The view model calls this after a load, whether from cache or remote.
        viewModel.setDataLoadCallback(object : DataLoadCallback<AppHomeModel> {
            override fun onDataLoaded(
                list: ArrayList<AppHomeModel>?,
                position: Int,
                isFromRemote: Boolean,
                isRefresh: Boolean
            ) {
                // Favorite flags are put into both movie lists before the model is shown.
                list?.let { lists ->
                    val model = lists.firstOrNull()
                    if (model != null) {
                        viewModel.injectFavorites(model.featuredMovies)
                        viewModel.injectFavorites(model.newestMovies)
                    }
                }

                // A cache read while the network is up is published as an HTTP 204 result, so it
                // reaches `bindHomeModel` the same way a remote result does. A cache read while
                // offline is not published here.
                if (!isFromRemote && NetworkUtils.isConnected(mainActivity())) {
                    val result: AppResult<AppHomeModel> =
                        AppResult<AppHomeModel>(HttpURLConnection.HTTP_NO_CONTENT, "read from cache")
                    result.datas = list
                    viewModel.resultLiveData().value = result
                }
            }
        })
    }

    /**
     * Starting a load also hides the empty message, so the two never show together.
     */
    fun setLoading(isLoading: Boolean) {
        rootView.findViewById<CircularProgressBar>(R.id.fragmentProgressBar).visibility =
            if (isLoading) View.VISIBLE else View.GONE
        if (isLoading) rootView.findViewById<AppCompatTextView>(R.id.tvTitleEmpty)
            .setVisibility(
                View.GONE
            )
    }

}
