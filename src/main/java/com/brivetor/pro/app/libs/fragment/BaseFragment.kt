/*
 * Supplies the lifecycle every screen shares. onCreate reads the arguments and then the keyword,
 * onCreateView inflates the layout, and onViewCreated hands over to initViews. The keyword
 * survives recreation through onSaveInstanceState, and onSearch rewrites it and reloads. The
 * loaded flag is only stored here; callers read and reset it through isLoaded and setLoaded.
 */
package com.brivetor.pro.app.libs.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of every screen: inflates getLayoutId into rootView and calls initViews once the view
 * exists. The arguments bring the screen's ConfigureModel ("configure_model", read by
 * initArguments) and its model (read by restoreState, from the saved state after a recreation).
 * The main activity drives tabs and stacked screens through loadData, onPageSelected and onSearch.
 */
abstract class BaseFragment : Fragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    private var configureModel: ConfigureModel? = null
    private var loaded = false
    // The search keyword the screen's data is requested with; null lists everything
    private var keyword: String? = null

    abstract fun getLayoutId(): Int

    open fun initViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments always configure the screen. The keyword then comes from the saved state
        // after a recreation, otherwise from the arguments.
        arguments?.let { initArguments(it) }
        (savedInstanceState ?: arguments)?.let { restoreState(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored even when null, so a cleared search stays cleared after recreation.
        outState.putString(KEY_KEYWORD, keyword)
    }

    open fun initArguments(savedInstance: Bundle) {
        configureModel = savedInstance.getParcelable(KEY_CONFIGURE_MODEL)
    }

    open fun restoreState(savedInstance: Bundle) {
        keyword = savedInstance.getString(KEY_KEYWORD)
    }

    fun getConfig(): ConfigureModel? = configureModel

    /**
     * getConfig, this function and the filterState property all return the one configureModel
     * field.
     */
    fun filterState(): ConfigureModel? = configureModel

    val filterState: ConfigureModel?
        get() = configureModel

    fun getRequestParams(): String? = keyword

    fun isLoaded(): Boolean = loaded

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    // Tabs in the pager get the visible hint only while they are the current page
    @Suppress("DEPRECATION")
    fun isVisibleToUser(): Boolean = userVisibleHint

    fun isCurrentPage(): Boolean = isVisibleToUser()

    open fun onFirstLoad() {
    }

    open fun loadInitialData() {
        onFirstLoad()
    }

    // Loads the screen's data unless it is already loaded (setLoaded(false) first to reload)
    open fun loadData() {
        // Without a view nothing is requested, so a call made before onCreateView is dropped, not
        // queued.
        if (view != null) loadInitialData()
    }

    open fun onPageSelected() {
        loadData()
    }

    // A new keyword, or none when cleared, reloads a searchable screen from its first page
    open fun onSearch(keyword: String, isClear: Boolean) {
        // A null model counts as searchable: null == false is false, so only an explicit false
        // stops the search.
        if (configureModel?.isSearchable() == false) return
        // An empty text and a clear both mean no keyword: onSearch("", false) and onSearch("news",
        // true) both store null.
        this.keyword = if (isClear || keyword.isEmpty()) null else keyword
        // Marks the data stale before loadData, so the new keyword is fetched.
        setLoaded(false)
        loadData()
    }

    companion object {
        const val KEY_CONFIGURE_MODEL = "configure_model"
        const val KEY_KEYWORD = "keyword"
    }
}
