package app.ui.listdata

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.adapter.BaseListAdapter
import com.brivetor.pro.app.libs.fragment.BaseFragment
import app.core.utils.NetworkUtils
import app.feature.browse.BaseViewModel
import com.app.base.entity.AppResponse
import com.app.base.entity.AppResult
import com.brivetor.pro.app.R
import com.brivetor.pro.app.libs.view.AppRecyclerView
import com.brivetor.pro.app.libs.view.CircularProgressBar
import com.brivetor.pro.app.ui.main.IptvMainActivity
import app.core.base.contract.BaseListItem
import app.core.data.util.Logger

/**
 * Abstract list screen over item type T, with AR bound to BaseListItem. Subclasses supply
 * createAdapter, initData and setupListeners. Results do not come back from direct calls: they
 * arrive through the view model's live data, which observeViewModel routes to handleResponse,
 * processResult or appendResult.
 */
abstract class BaseListFragment<T, AR:BaseListItem>() : BaseFragment(), AppRecyclerView.OnLoadMoreListener {

    /**
     * Copied from the config in initArguments. When true, initViews registers this fragment as the
     * RecyclerView's load-more listener, and setData turns paging on whenever a page reports more.
     */
    @JvmField
	protected var allowLoadMore = false

    /**
     * When true, setData installs an adapter even for an empty non-null list, and neither setData
     * nor refreshAdapter touches the empty-state layout.
     */
    @JvmField
	protected var keepEmptyState = false

    /**
     * Applied to the SwipeRefreshLayout's enabled flag in initViews.
     */
    @JvmField
	protected var refreshEnabled = true

    /**
     * When true, initViews makes the first request only if isVisibleToUser already reports true.
     */
    @JvmField
	protected var lazyLoad = false
	/**
	 * Must be assigned by the time initViews calls observeViewModel. initData, which runs just
	 * before it, is the subclass hook for this.
	 */
	protected lateinit var viewModel: BaseViewModel<T, AR>

	/**
	 * Set in initViews by casting the host activity. requestData, onLoadMore and the message
	 * helpers all read it.
	 */
	protected lateinit var mainActivity: IptvMainActivity

	/**
	 * While getHeaderView returns non-null, refreshItem shifts adapter positions by one.
	 */
	@JvmField
	protected var headerView: View? = null

	/**
	 * createAdapter is passed this same list object. setData replaces it, and appendResult grows
	 * it in place and then notifies the adapter.
	 */
	private var dataList: ArrayList<T>? = null
	/**
	 * Set in onDestroy. After that, setData returns at once, so a result arriving late builds no
	 * adapter.
	 */
	private var viewDestroyed = false


	protected fun isRecyclerScrolling(): Boolean {
		// A missing RecyclerView counts as busy, and isBusy inherits that answer.
		val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView) ?: return true // assume busy if RecyclerView is null
		return recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE
	}

	/**
	 * With caching disabled, this stops and disables the spinner, detaches the adapter and empties
	 * the list. With caching enabled, all of these are left as they are. Exceptions are printed so
	 * that super.onDestroy still runs.
	 */
	override fun onDestroy() {
		viewDestroyed = true
		try {
			if (!getConfig()!!.isCacheEnabled()) {
				rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
				rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isEnabled = false
				rootView.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = null
				if (dataList != null) {
					dataList!!.clear()
					dataList = null
				}
			}
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
		super.onDestroy()
	}

	open fun getEmptyTitleRes(): Int = R.string.title_no_data
  open fun getEmptySubtitleRes(): Int = 0

	/**
	 * Rebinds every row without rebuilding the adapter, and does nothing while no adapter is set.
	 */
	open  fun refreshAdapter() {
		getAdapter()?.apply {
			notifyDataSetChanged()
			if (!keepEmptyState) updateEmptyState()
		}
	}

	open fun refreshItem(position: Int) {
		// Example: with a header present, data position 3 is notified as adapter row 4.
		getAdapter()?.apply { notifyItemChanged(if (getHeaderView() != null) position+1 else position) }

	}

	/**
	 * Either ends at once with setData(null), showing the empty state when offline with caching
	 * off, or hands off to viewModel.loadData. The result of loadData returns later through
	 * observeViewModel.
	 */
	open fun requestData(isRefresh:Boolean, showDialog:Boolean)  {
		// Show loading views
		updateLoadingViews(isRefresh, showDialog)
		// Check for Internet connectivity
		val internetState = mainActivity.sharePrefStorage.isNetworkConnected()
		// Determine if we should use the local cache fallback
		val useCacheInstead: Boolean = if (internetState) {
			false
		} else {
			// Offline with caching enabled still reaches loadData. When online, this flag is
			// always false.
			getConfig()?.isCacheEnabled()?: false
		}
		// Handle the case without internet and no cache
		if (!internetState && !useCacheInstead) {
			rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
			setProgressVisible(false)
			setData(null)
			return
		}

		// filterState may be null, in which case the online flag is simply not passed on.
		viewModel.filterState?.setOnline(
			NetworkUtils.isOnline(mainActivity)
		)
		viewModel.loadData(isRefresh,showDialog,getRequestParams())
	}

	/**
	 * Swipe-to-refresh handler. A refresh starts only while the progress bar is hidden and, when
	 * paging is on, while the footer is missing or hidden, so it never overlaps a first load or a
	 * load-more. Otherwise the spinner is stopped. Without the progress view it returns and leaves
	 * the spinner as it is.
	 */
	fun onRefreshTriggered() {
		if (rootView.findViewById<CircularProgressBar>(R.id.fragmentProgressBar) == null) {
			return
		}
		val isIdle = (rootView.findViewById<CircularProgressBar>(R.id.fragmentProgressBar)
			.visibility != View.VISIBLE)
		if (isIdle) {
			if (!allowLoadMore) {
				requestData(true, false)
				return
			} else { //Check if footer is visible
				if (rootView.findViewById<View>(R.id.footerView) == null) {
					requestData(true, false)
					return
				} else if (rootView.findViewById<View>(R.id.footerView).visibility != View.VISIBLE) {
					requestData(true, false)
					return
				}
			}
		}
		rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
	}


	/**
	 * A refresh switches paging off until a new result turns it back on. showDialog swaps the list
	 * for the central progress bar.
	 */
	fun updateLoadingViews(isRefresh:Boolean,showDialog:Boolean) {
		if (isRefresh) {
			rootView.findViewById<AppRecyclerView>(R.id.recyclerView).setAllowLoadMore(false)
		}
		if (showDialog) {
			rootView.findViewById<ViewGroup>(R.id.recyclerView).visibility = View.GONE
			setProgressVisible(true)
		}
	}

	 /**
	  * A non-zero state ends loading: progress and spinner are cleared, and the footer is hidden
	  * during a load-more. State 0 shows the footer only while loading more and not
	  * pull-refreshing.
	  */
	 open fun handleResponse(response: AppResponse) {
		val loadingMore = viewModel.isLoadingMore()
		if (response.getState() != 0) {
			setProgressVisible(false)
			if (rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null) rootView.findViewById<SwipeRefreshLayout>(
				R.id.refreshLayout).isRefreshing = false

			if (loadingMore) {
				hideFooter()
			}

		} else {
			if (rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null) {
				if (!rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
						.isRefreshing && loadingMore) {
					showFooter()
				}
			}
		}
	}

	 /**
	  * A result that is not isResultOnlineOk shows a message when errors are not ignored and
	  * caching is off. The message is the server's own if non-empty, otherwise the lost-internet
	  * or server-error string chosen by current connectivity. In all other cases the data goes to
	  * setData, and an OK result gets its footer flag from hasMore with offset 0.
	  */
	 open fun processResult(resultModel: AppResult<T>) {
		try {
			Logger.debug("IPTV",  "=========>processResult msg=" + resultModel.getMsg()
				+ "==>status=" + resultModel.getStatus() + "==>size=" + resultModel.datas?.size)

			val hasData = resultModel.isResultOnlineOk
			// Handle result
			if (!hasData) {
				if (!getConfig()!!.isIgnoreError() && !getConfig()!!.isCacheEnabled()) {
					val msg = resultModel.getMsg()
					if (msg != null && msg.length > 0) {
						showEmptyMessage(null, msg)
					} else {
						val internetState = NetworkUtils.isOnline(mainActivity)
						showEmptyMessage(if (!internetState) R.string.info_lose_internet else R.string.info_server_error)
					}
				} else {
					setData(resultModel.datas)
				}
			} else {
				// Set footer status
				val showFooter = viewModel.hasMore(resultModel, 0)
				// Set data to adapter
				setData(resultModel.datas, showFooter)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	/**
	 * Handles a load-more page. hasMore is asked with the current list size as offset: with 20
	 * items loaded, that is hasMore(result, 20). Paging stays on, and the page counter advances,
	 * only when more remains.
	 */
	protected fun appendResult(result: AppResult<T>) {
		try {
			hideFooter()
			val nbNewItems = result.datas?.size?:0
			val isLoadingMore = viewModel.hasMore(result, dataList?.size ?:0)

			rootView.findViewById<AppRecyclerView>(R.id.recyclerView).setAllowLoadMore(isLoadingMore)

			if (isLoadingMore) {
				rootView.findViewById<AppRecyclerView>(R.id.recyclerView).setCurrentPage(rootView
					.findViewById<AppRecyclerView>(R.id.recyclerView).getCurrentPage() + 1)
			}

			// An empty page leaves the list and adapter untouched, but the paging flags above are
			// still updated.
			if (nbNewItems > 0) {
				dataList!!.addAll(result.datas!!)
				// Notify adapter changes
				getAdapter()?.apply {
					notifyDataSetChanged()
				}
			}
			rootView.findViewById<AppRecyclerView>(R.id.recyclerView).setStartAddingPage(false)
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	open fun setCurrentAdapter(adapter: BaseListAdapter<T>?) {
		this.adapter = adapter
	}

	/**
	 * Each call builds a new adapter instead of updating the old one, and the old adapter is
	 * detached first. The previous list is cleared only when caching is disabled.
	 */
	open fun setData(list: ArrayList<T>?, showFooter: Boolean = false) {
		//Avoid crash when the fragment is destroyed
		if (viewDestroyed) return
		//reset adapter
		rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = null
		setCurrentAdapter(null)
		if (!getConfig()!!.isCacheEnabled()) {
			if (dataList != null) {
				dataList!!.clear()
				dataList = null
			}
		}
		//update dataList
		dataList = list
		// Example: a null list gives size 0. No adapter is created, and the empty state shows
		// unless keepEmptyState is set.
		val databaseSize = if (dataList != null) dataList!!.size else 0

		if (databaseSize > 0 || (keepEmptyState && dataList != null)) {
			rootView.findViewById<ViewGroup>(R.id.recyclerView).visibility = View.VISIBLE
			setCurrentAdapter(createAdapter(dataList!!))
			if (getAdapter() != null) {
				rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = getAdapter()
			}

			// The page counter moves up once for each page that reports more, just as in
			// appendResult.
			if (allowLoadMore) {
				rootView.findViewById<AppRecyclerView>(R.id.recyclerView).setAllowLoadMore(showFooter)
				// decide the current page based on showFooter
				if (showFooter) {
					rootView.findViewById<AppRecyclerView>(R.id.recyclerView).setCurrentPage(rootView
						.findViewById<AppRecyclerView>(R.id.recyclerView).getCurrentPage() + 1)
				}
			}
		}

		if (!keepEmptyState) updateEmptyState()
	}

	abstract fun setupListeners()


	/**
	 * filterState is set from the config before the observers attach. The observers use this
	 * fragment as lifecycle owner. A result goes to appendResult while loading more and to
	 * processResult otherwise.
	 */
	open fun observeViewModel() {
		viewModel.filterState = getConfig()
		viewModel.responseLiveData().observe(this) { appResponse -> handleResponse(appResponse) }

		viewModel.resultLiveData().observe(this) { movieAppResult ->
			if (viewModel.isLoadingMore())
				appendResult(movieAppResult)
			else
				processResult(movieAppResult)
		}
	}



	 /**
	  * Showing progress also hides the empty layout, while hiding progress leaves that layout as
	  * it is. Nothing happens without the progress view.
	  */
	 fun setProgressVisible(visible: Boolean) {
		if (rootView.findViewById<CircularProgressBar>(R.id.fragmentProgressBar) != null) {
			rootView.findViewById<CircularProgressBar>(R.id.fragmentProgressBar).visibility =
				if (visible) View.VISIBLE else View.GONE;
			if (visible) rootView.findViewById<View>(R.id.layoutEmptyStates).visibility = View.GONE
		}
	}

	 /**
	  * A title resource takes precedence over message. Without an adapter, the text fills the
	  * empty layout. With an adapter, the layout is hidden and the text goes to
	  * mainActivity.showMessage.
	  */
	 fun showEmptyMessage(title: Int? = null, message: String? = "") {
		if (rootView.findViewById<View>(R.id.layoutEmptyStates) != null) {
			if (title != null) {
				rootView.findViewById<AppCompatTextView>(R.id.tvTitleEmpty).text =
					mainActivity.getString(title)
			} else {
				rootView.findViewById<AppCompatTextView>(R.id.tvTitleEmpty).text = message
			}
			//Toggle views
			rootView.findViewById<View>(R.id.layoutEmptyStates).visibility =
				if (getAdapter() == null) View.VISIBLE else View.GONE
			//A message if there is already data
			if (getAdapter() != null) {
				mainActivity.showMessage(message = if (title != null) mainActivity.getString(title) else message);
			}
		}
	}

	 /**
	  * The empty layout shows when the adapter is null or has no items. The subtitle is set only
	  * when getEmptySubtitleRes is non-zero, so the default of 0 leaves its text alone.
	  */
	 fun updateEmptyState() {
		if (rootView.findViewById<View>(R.id.layoutEmptyStates) != null) {
			// Check if data exists in adapter
			val isDataAvailable = getAdapter()?.getItemCount() ?: 0 > 0
			// Show or hide empty views based on data availability
			rootView.findViewById<View>(R.id.layoutEmptyStates).visibility =
				if (isDataAvailable) View.GONE else View.VISIBLE
			// Set content if data is unavailable
			if (!isDataAvailable) {
				rootView.findViewById<AppCompatTextView>(R.id.tvTitleEmpty)
					.setText(getEmptyTitleRes())
				if (this.getEmptySubtitleRes() != 0)
					rootView.findViewById<AppCompatTextView>(R.id.tvSubtitleEmpty)
						.setText(getEmptySubtitleRes())
			}
		}
	}

	//the container list
	protected abstract fun createAdapter(data: ArrayList<T>): BaseListAdapter<T>

	/**
	 * Open so a subclass can supply another adapter. refreshAdapter, showEmptyMessage,
	 * updateEmptyState and setData all read through this.
	 */
	protected open fun getAdapter() : BaseListAdapter<T>? {
		return adapter
	}

	private var adapter: BaseListAdapter<T>? = null


	override fun hideFooter() {
		if (rootView.findViewById<View>(R.id.footerView) != null) rootView.findViewById<View>(R.id.footerView).visibility = View.GONE
	}

	override fun getLayoutId(): Int = R.layout.fragment_list_data

	override fun showFooter() {
		if (rootView.findViewById<View>(R.id.footerView) != null) rootView.findViewById<View>(R.id.footerView).visibility = View.VISIBLE
	}

	/**
	 * Called by AppRecyclerView when paging. Offline, it hides the footer, stops the spinner,
	 * shows the lost-internet message and clears the adding-page flag. Online, it passes the
	 * current list size to loadMore, and the page comes back through appendResult.
	 */
	override fun onLoadMore() {
		if (rootView.findViewById<AppRecyclerView>(R.id.recyclerView) != null) {
			if (!NetworkUtils.isOnline(mainActivity)) {
				hideFooter()
				rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
				mainActivity.showMessage(R.string.info_lose_internet)
				rootView.findViewById<AppRecyclerView>(R.id.recyclerView).setStartAddingPage(false)
				return
			}
			val currentItemSize = if (dataList != null) dataList!!.size else 0
			viewModel.filterState?.setOnline(NetworkUtils.isOnline(mainActivity))
			viewModel.loadMore(currentItemSize)
		}
	}

	/**
	 * Busy while the progress bar is visible, or while the list is scrolling or missing.
	 */
	override fun isBusy(): Boolean {
		return (rootView.findViewById<CircularProgressBar>(R.id.fragmentProgressBar) != null
			&& rootView.findViewById<CircularProgressBar>(R.id.fragmentProgressBar).visibility == View.VISIBLE) || isRecyclerScrolling();

	}

	/**
	 * mainActivity is set first because requestData and the message helpers use it. initData runs
	 * before observeViewModel, which reads viewModel, and the observers attach before onFirstLoad
	 * makes the first request.
	 */
	override fun initViews(){
		mainActivity = activity as IptvMainActivity

		rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { this.onRefreshTriggered() }
		rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(ContextCompat.getColor(mainActivity, R.color.colorAccent))
		rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = refreshEnabled

		initData()
		observeViewModel()
		setupListeners()

		if (allowLoadMore) rootView.findViewById<AppRecyclerView>(R.id.recyclerView).setOnLoadMoreListener(this)

		if (!lazyLoad || isVisibleToUser()) {
			onFirstLoad()
		}
	}

	abstract fun initData()


	 /**
	  * Config values replace the field defaults before initViews reads them.
	  */
	 override fun initArguments(savedInstance: Bundle) {
		super.initArguments(savedInstance)

		getConfig()?.apply {
			allowLoadMore = isLoadMoreEnabled()
			lazyLoad = isLazyLoad()
			refreshEnabled = isRefreshEnabled()
			keepEmptyState = isKeepEmptyState()
		}
	}

	/**
	 * The isLoaded guard limits this to one first request per fragment. That request shows the
	 * central progress bar rather than the refresh spinner.
	 */
	override fun onFirstLoad() {
		super.onFirstLoad()
		if (!isLoaded()) {
			setLoaded(true)
			requestData(false, true)
		}
	}

	/**
	 * Exposes the backing list itself. It is null before the first setData and after a
	 * cache-disabled onDestroy.
	 */
	val items: ArrayList<T>?
		get() = dataList

	/**
	 * The native-ad slot a screen puts at the end of each page it loads; null for none.
	 */
	protected open fun createPlaceholder(position: Int): T? = null

	/**
	 * Adds the screen's native-ad slot to a freshly loaded page, before the page is shown.
	 */
	protected fun applyResult(page: ArrayList<T>?, hasMore: Boolean) {
		// The slot is appended after the last item: a page of 10 calls createPlaceholder(10) and
		// ends with 11 entries. Null or empty pages get no slot.
		if (page != null && page.isNotEmpty()) createPlaceholder(page.size)?.let { page.add(it) }
	}

	/**
	 * Open for subclasses; refreshItem's one-row offset depends on what this returns.
	 */
	open fun getHeaderView(): View? {
		return headerView
	}

}
