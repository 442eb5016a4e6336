/*
 * Base for tabbed screens. initViews runs in a fixed order: base views, initViewModel, the tabs
 * adapter, then the tab listeners. Back presses go first to the search controller, then to
 * onNavigateBack when navigation is enabled, and only after that to the default handling. Search
 * is closed when the activity finishes.
 */
package app.ui.base

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.app.base.entity.AppResult
import com.brivetor.pro.app.R
import com.brivetor.pro.app.libs.fragment.BaseFragment
import com.brivetor.pro.app.libs.fragment.FragmentStackController
import com.brivetor.pro.app.libs.fragment.TabsAdapter
import com.brivetor.pro.app.libs.search.SearchController

/**
 * The tabbed screen: action bar and titles, the tab fragments over the pager, the stack of
 * screens opened over the tabs and the search action.
 */
abstract class BaseTabsActivity : BaseAdActivity() {

    /**
     * Filled by subclasses. Its indices are the valid positions for selectTab, so a tab missing
     * from this list cannot be selected through it.
     */
    val fragmentsTab = ArrayList<BaseFragment>()

    private var fragmentStack: FragmentStackController? = null
    private var searchController: SearchController? = null
    /**
     * False by default, so onNavigateBack is not consulted until setNavigationEnabled(true) is
     * called.
     */
    private var navigationEnabled = false

    abstract fun createTabsAdapter(): TabsAdapter

    abstract fun setupTabListeners()

    abstract fun changeTab(tabPosition: Int)

    abstract fun onNavigateBack(): Boolean

    override fun initViews() {
        super.initViews()
        initViewModel()
        createTabsAdapter()
        setupTabListeners()
    }

    open fun initViewModel() {
    }

    fun initActionBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    }

    fun setTitleRes(titleRes: Int) {
        setTitleText(getString(titleRes))
    }

    fun setTitleText(title: String?) {
        supportActionBar?.title = title
    }

    fun setSubtitleText(subtitle: String?) {
        supportActionBar?.subtitle = subtitle
    }

    fun tabPager(): ViewPager = findViewById(R.id.viewPager)

    fun currentTabIndex(): Int = tabPager().currentItem

    /**
     * Shows the tab at the position; a position outside the tabs is ignored.
     */
    fun selectTab(position: Int) {
        // Example: with three fragments, 3 or -1 does nothing and 2 calls changeTab(2).
        if (position in fragmentsTab.indices) changeTab(position)
    }

    fun currentFragmentStack(): FragmentStackController? = fragmentStack

    fun setFragmentStack(controller: FragmentStackController) {
        fragmentStack = controller
    }

    fun searchController(): SearchController? = searchController

    fun setSearchController(controller: SearchController) {
        searchController = controller
    }

    fun getBackIcon(): Drawable? = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)

    fun setNavigationEnabled(enabled: Boolean) {
        navigationEnabled = enabled
    }

    /**
     * A good result with a model gives that model to onSuccess; anything else gives onError the
     * result's message (null when there is none).
     */
    fun <T> handleResult(result: AppResult<T>?, onSuccess: (T) -> Unit, onError: (String?) -> Unit) {
        val model = if (result != null && result.isResultOnlineOk) result.firstModel() else null
        if (model != null) onSuccess(model) else onError(result?.msg)
    }

    open fun releaseResources() {
        searchController?.close()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // When handleBack returns true, the press stops here, so an open search closes before any
        // tab or screen navigation.
        if (searchController?.handleBack() == true) return
        // If onNavigateBack returns true, it has handled the press. If it returns false, or
        // navigation is disabled, the press falls through to the system handling, which may finish
        // the activity.
        if (!navigationEnabled || !onNavigateBack()) super.onBackPressed()
    }

    override fun onDestroy() {
        // isFinishing is false for a recreation such as rotation, so resources are released only
        // when the activity really ends.
        if (isFinishing) releaseResources()
        super.onDestroy()
    }
}
