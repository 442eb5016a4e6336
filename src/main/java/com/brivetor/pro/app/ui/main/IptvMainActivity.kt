/*
 * Runs the main screen: a three-tab pager for home, bundles and favorites, plus a fragment stack
 * in layoutContainer that replaces the tabs whenever a list, detail or add screen is opened.
 * Selections from fragments come back through showDetail, showListScreen, showAddBundle and
 * onBundleSelected, which build a ConfigureModel argument and push a tagged fragment, while
 * handleBackPress and setContentVisible return to the tabs once the stack is back at its root.
 * Playback runs from showLanguageDialog to showPlayerDialog to prepareLink, which either plays at
 * once or asks the view model to resolve the link; the link observer then fills selectedLink and
 * starts an external player with an ACTION_VIEW intent. A status event from the view model
 * refreshes all three tabs, and initAds must inject dependencies before the base class sets up
 * ads.
 */
package com.brivetor.pro.app.ui.main

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.list.listItems
import com.app.base.entity.BaseEntity
import com.app.core.cache.CacheManager
import app.data.local.LocalDataSource
import app.core.data.prefs.SharePrefs
import app.core.data.util.Logger.AppLogger
import com.app.core.utils.TextFormatter
import com.app.core.utils.VersionInfo
import com.app.data.model.AppBundleModel
import com.app.data.model.AppGenreModel
import com.app.data.model.AppSeasonModel
import com.app.data.model.AppSeriesModel
import com.app.data.model.AppVideoModel
import com.app.data.model.LinkModel
import com.google.android.material.tabs.TabLayout
import com.brivetor.pro.app.R
import com.brivetor.pro.app.di.component.MainComponent
import com.brivetor.pro.app.libs.dialog.DialogManager
import com.brivetor.pro.app.libs.extensions.applyStatusBarColor
import com.brivetor.pro.app.libs.extensions.showDialogError
import com.brivetor.pro.app.libs.factory.AppViewModelFactory
import com.brivetor.pro.app.libs.fragment.BaseFragment
import com.brivetor.pro.app.libs.fragment.ConfigureModel
import com.brivetor.pro.app.libs.fragment.FragmentStackController
import com.brivetor.pro.app.libs.fragment.TabsAdapter
import com.brivetor.pro.app.libs.search.SearchController
import com.brivetor.pro.app.libs.search.SearchListener
import com.brivetor.pro.app.libs.utils.DeviceUtils
import com.brivetor.pro.app.libs.utils.IntentUtils
import com.brivetor.pro.app.libs.widget.rating.dialog.RatingDialogBuilder
import app.ui.base.BaseTabsActivity
import app.ui.browse.AddBundleFragment as FragmentAddBundle
import app.ui.browse.DetailVideoFragment as FragmentDetailVideo
import app.ui.browse.EpisodeListFragment as FragmentEpisodes
import app.ui.browse.GenreListFragment as FragmentGenres
import app.ui.browse.M3uVideoListFragment as FragmentM3uVideos
import app.ui.browse.SeasonListFragment as FragmentSeasons
import app.ui.browse.SeriesFragment as FragmentSeries
import app.ui.browse.BundleFragment as FragmentTabBundles
import app.ui.browse.HomeFragment as FragmentTabHome
import app.ui.browse.VideoListFragment as FragmentVideos
import app.feature.browse.SettingsViewModel as MainVM
import kotlinx.android.synthetic.main.activity_main.*
import javax.inject.Inject

class IptvMainActivity : BaseTabsActivity() {
    /**
     * Created in createTabsAdapter; since these are lateinit, the refresh, propagate and bundle
     * methods that read them throw if called before the tabs adapter is built.
     */
    private lateinit var fragmentTabHome: FragmentTabHome
    private lateinit var fragmentTabBundles: FragmentTabBundles
    private lateinit var fragmentTabFavorite: FragmentVideos

    /**
     * Assigned in onCreateOptionsMenu and null until then, so every menu visibility change in this
     * class goes through a safe call and is silently skipped before the menu exists.
     */
    var optionsMenu: Menu? = null
        private set
    /**
     * Hamburger icon shown as the home-as-up indicator while the drawer is unlocked; it is loaded
     * in initViews before setupToolbar calls setDrawerLocked(false).
     */
    private var menuIcon: Drawable? = null
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Link picked by prepareLink; the link result observer writes the resolved play and download
     * URLs into this same object, so it must still be the one sent to resolveLink when the result
     * arrives.
     */
    private var selectedLink: LinkModel? = null
    /**
     * Sent to the external player as the "title" extra.
     */
    private var currentTitle = ""
    /**
     * Id whose view count is updated after a successful link resolution; 0 means no update, which
     * prepareLink uses for episodes.
     */
    private var currentVideoId: Long = 0

    @Inject
    lateinit var mainComponent: MainComponent

    @Inject
    lateinit var mainViewModel: MainVM

    @Inject
    lateinit var viewModeFactory: AppViewModelFactory

    @Inject
    lateinit var cacheManager: CacheManager

    @Inject
    lateinit var dialogManager: DialogManager

    /**
     * Read for "ad_types", "url_endpoint" and the banner flag, and written by onBundleSelected
     * when a new bundle is saved.
     */
    @Inject
    lateinit var sharePrefStorage: SharePrefs

    /**
     * Closed in releaseResources.
     */
    @Inject
    lateinit var dbRepos: LocalDataSource

    override fun layoutId() = R.layout.activity_main

    /**
     * initActionBar runs first so the supportActionBar calls below have a bar to act on;
     * setDrawerLocked(false) then unlocks the drawer and shows the menu icon.
     */
    fun setupToolbar() {
        initActionBar()
        applyStatusBarColor(ContextCompat.getColor(this, R.color.tab_background_color))

        setTitleRes(R.string.app_name)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        setDrawerLocked(false)
    }

    /**
     * Replaces the toggle's default behaviour with a custom navigation click handler; turning the
     * drawer indicator off at the end is what lets the toolbar's navigation button reach that
     * handler instead of the toggle.
     */
    fun setupDrawer() {
        drawerToggle =
                ActionBarDrawerToggle(
                        this,
                        drawerLayout,
                        toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close
                )
        drawerLayout.addDrawerListener(drawerToggle!!)
        drawerToggle?.syncState()
        drawerToggle?.setToolbarNavigationClickListener {
            // An open search view consumes the click first, so the drawer and stack are left
            // untouched.
            if (searchController()?.handleBack() == true) return@setToolbarNavigationClickListener
            val fragmentStackController1 = currentFragmentStack()

            // At the stack root with the drawer closed, the button opens the drawer; with screens
            // stacked or the drawer already open it goes to onNavigateBack, which closes the
            // drawer or pops a screen.
            if (fragmentStackController1 != null &&
                            fragmentStackController1.backStackCount() == 0 &&
                            !drawerLayout.isDrawerOpen(GravityCompat.START)
            ) {
                drawerLayout.openDrawer(GravityCompat.START)
            } else {
                onNavigateBack()
            }
        }

        val headerLayout = navigationView.getHeaderView(0)
        val tvVersion = headerLayout.findViewById(R.id.tv_version) as TextView

        // Fills the header's version label with the format_version string and the app's version
        // name.
        tvVersion.text = String.format(getString(R.string.format_version), VersionInfo.getVersionName(this))

        navigationView.setNavigationItemSelectedListener { handleMenuItem(it) }

        drawerToggle?.isDrawerIndicatorEnabled = false
    }

    /**
     * Called from createTabsAdapter; the tabs are added as home, bundles, favorites, the same
     * order in which fragments are appended to fragmentsTab, because a tab position is used
     * directly as an index into that list.
     */
    fun setupTabs() {
        tabLayout.setTabTextColors(
                ContextCompat.getColor(this, R.color.tab_text_normal_color),
                ContextCompat.getColor(this, R.color.tab_text_focus_color)
        )

        tabLayout.tabMode = TabLayout.MODE_FIXED

        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabRippleColor = null
        ViewCompat.setElevation(tabLayout, 0F)
        tabLayout.run {
            addTab(newTab().setText(R.string.title_tab_home))
            addTab(newTab().setText(R.string.title_tab_bundles))
            addTab(newTab().setText(R.string.title_tab_favorites))
        }
    }

    /**
     * A non-empty "ad_types" preference overrides the base class's ad network; an empty value
     * falls back to the default.
     */
    override fun getAdNetwork(): String {
        val adTypes = sharePrefStorage.get("ad_types", String::class)
        if (adTypes.isNotEmpty()) {
            return adTypes
        }
        return super.getAdNetwork()
    }

    /**
     * Closes the drawer before acting and returns true for every item, so the navigation view
     * treats each tap as handled.
     */
    private fun handleMenuItem(item: MenuItem): Boolean {
        closeDrawerIfOpen()
        when (item.itemId) {
            R.id.action_share -> {
                shareApp()
            }
            R.id.action_rate_me -> {
                // Store page address built from this app's package name.
                val splashStrRating =
                        String.format(
                                "https://play.google.com/store/apps/details?id=%s",
                                packageName
                        )
                IntentUtils.openUrl(this, splashStrRating)
            }
            R.id.action_contact_us -> {
                // Subject is "app name - contact us" with an empty body.
                val subject = getString(R.string.app_name) + " - " + getString(R.string.title_contact_us)
                IntentUtils.sendEmail(this, getString(R.string.contact_email), subject, "")
            }
            R.id.action_support_us -> {
                IntentUtils.openUrl(this, getString(R.string.url_telegram))
            }

            R.id.action_term_of_conditional -> {
                IntentUtils.openUrl(this, getString(R.string.url_tos))
            }

            R.id.action_privacy_policy -> {
                IntentUtils.openUrl(this, getString(R.string.url_policy))
            }
            else -> return true
        }
        return true
    }

    /**
     * Clears the tab's loaded flag so it reloads later, and reloads now only if it is the page on
     * screen; with the pager on index 1 (bundles) loadData runs immediately, while on index 0 only
     * the flag is cleared.
     */
    fun refreshBundlesTab() {
        val currentTab = tabPager().currentItem
        fragmentTabBundles.setLoaded(false)
        if (currentTab == fragmentsTab.indexOf(fragmentTabBundles)) {
            fragmentTabBundles.loadData()
        }
    }

    /**
     * Same pattern as refreshBundlesTab, for the favorites tab.
     */
    private fun refreshFavoritesTab() {
        val currentTab = tabPager().currentItem
        fragmentTabFavorite.setLoaded(false)
        if (currentTab == fragmentsTab.indexOf(fragmentTabFavorite)) {
            fragmentTabFavorite.loadData()
        }
    }

    /**
     * Same pattern as refreshBundlesTab, for the home tab.
     */
    private fun refreshHomeTab() {
        val currentTab = tabPager().currentItem
        fragmentTabHome.setLoaded(false)
        if (currentTab == fragmentsTab.indexOf(fragmentTabHome)) {
            fragmentTabHome.loadData()
        }
    }

    /**
     * Only resets the view model's cache; no tab is reloaded by this method itself.
     */
    fun refreshData() {
        mainViewModel.resetCache()
    }

    // The first bundle saved: its catalogue is shown on the home tab.
    fun onBundleSynced() {
        selectTab(fragmentsTab.indexOf(fragmentTabHome))
    }

    /**
     * Subscribes four observers, all tied to this activity's lifecycle, so results arriving after
     * destruction are dropped.
     */
    override fun initViewModel() {
        super.initViewModel()
        mainViewModel = ViewModelProvider(this, viewModeFactory).get(MainVM::class.java)
        // The base result is only logged, together with the video id that was counted.
        mainViewModel.baseResultLiveData.observe(this, Observer { result ->
            AppLogger.log("IPTV", "=======>updateViewCount={$currentVideoId}==>result msg=${result?.msg}")
        })

        // On success the view count is updated only for a positive id, the resolved URLs are
        // copied into selectedLink and playback starts; on failure the server message is shown, or
        // info_server_error when it is null.
        mainViewModel.getLinkResultLiveData().observe(this,
            Observer { result ->
                handleResult<LinkModel>(result,
                    onSuccess = { movieLinkModel ->
                        if (currentVideoId > 0) {
                            mainViewModel.updateViewCount(currentVideoId)
                        }
                        selectedLink?.linkDownload = movieLinkModel.linkDownload
                        selectedLink?.linkPlay = movieLinkModel.linkPlay
                        playSelectedLink()
                    },
                    onError = {
                        showDialogError(message = it ?: getString(R.string.info_server_error))
                    }
                )
            })

        // Cache responses are handed to the base class's handleResponse together with the dialog
        // manager.
        mainViewModel.getCacheResponseLiveData().observe(this,
            Observer { result ->
                handleResponse(result, dialogManager)
            })

        // Any status event refreshes all three tabs; each reloads only if it is the visible page,
        // the others just lose their loaded flag.
        mainViewModel.getStatusLiveData().observe(this,
            Observer {
                refreshHomeTab()
                refreshFavoritesTab()
                this.refreshBundlesTab()
            })
    }

    /**
     * Called from initViews on each creation of the activity; feedback written in the form is
     * emailed with the subject "contact us - app name", and the store page address is passed to
     * the builder.
     */
    fun showRatingDialog() {
        val splashStrRating =
                String.format("https://play.google.com/store/apps/details?id=%s", packageName)
        RatingDialogBuilder(this)
                .threshold(5f)
                .session(3)
                .title(getString(R.string.info_rating_experience))
                .titleTextColor(R.color.dialog_color_text)
                .positiveButtonText(getString(R.string.title_maybe))
                .negativeButtonText(getString(R.string.title_never))
                .dialogBackgroundColor(R.color.dialog_bg_color)
                .icon(ContextCompat.getDrawable(this, R.drawable.ic_dialog_review))
                .accentColor(R.color.dialog_color_accent)
                .secondaryTextColor(R.color.dialog_color_secondary_text)
                .formTitle(getString(R.string.title_feedback))
                .formHint(getString(R.string.info_rating_suggest))
                .formSubmitText(getString(R.string.title_submit))
                .formCancelText(getString(R.string.title_cancel))
                .formTextColor(R.color.dialog_color_text)
                .ratingBarColor(R.color.dialog_rating_color)
                .storeUrl(splashStrRating)
                .onFeedbackSubmit { message ->
                    val subject = getString(R.string.title_contact_us) + " - " + getString(R.string.app_name)
                    IntentUtils.sendEmail(this, getString(R.string.contact_email),
                            subject, message)

                }.build().show()
    }

    /**
     * Returns no container when banners are disabled in the preferences.
     */
    override fun getBannerContainer(): RelativeLayout? {
        if (sharePrefStorage.isBannerEnabled()) {
            return banner_container
        }
        return null
    }

    /**
     * Episodes skip the choice and play with the fixed code "la"; other videos list one language
     * per distinct code among links that have a usable play or download URL.
     */
    fun showLanguageDialog(model: AppVideoModel) {
        if (model.isEpisode) {
            showPlayerDialog(model, "la")
            return
        }
        val mLstLanName = ArrayList<String>()
        val listLanguageCode = ArrayList<String>()
        // Parallel arrays: the name at index j belongs to the code at the same index.
        val arr1 = resources.getStringArray(R.array.arrays_lans)
        val arr2 = resources.getStringArray(R.array.arrays_lan_code)
        val total = model.links?.size ?: 0
        // No dialog is shown when the model has no links or the names array is empty.
        if (minOf(total, arr1.size) > 0) {
            val totalLan = arr2.size
            for (item in model.links!!) {
                // Links are taken in order and each code is added once; for links with codes [x,
                // y, x], where x is at array index 2 and y at 0, the list becomes names [arr1[2],
                // arr1[0]] and codes [x, y].
                if (item.isLinkPlayOk || item.isLinkDownloadOk) {
                    for (j in 0 until totalLan) {
                        if (item.lan == arr2[j] && !listLanguageCode.contains(arr2[j])) {
                            mLstLanName.add(arr1[j])
                            listLanguageCode.add(arr2[j])
                            break
                        }
                    }
                }
            }

            val builder = dialogManager.createListDialog(R.string.title_select_language, R.string.title_cancel)

            builder.listItems(
                    items = mLstLanName,
                    waitForPositiveButton = false
            ) { dialog, index, _ ->
                dialog.dismiss()
                // The two lists grow together, so the tapped index selects the matching language
                // code.
                showPlayerDialog(model, listLanguageCode[index])
            }
            builder.show()
        }
    }

    /**
     * After the user accepts, playback continues only if the player package named by pkg_player is
     * installed; otherwise an error is shown and that package's store page is opened.
     */
    private fun showPlayerDialog(model: AppVideoModel, lan: String) {
        val message = getString(R.string.info_intro_player)
        dialogManager.showConfirmDialog(
                titleId = R.string.title_select_player,
                acceptId = R.string.title_play,
                cancelId = R.string.title_back,
                message = message,
                callback = {
                    if (DeviceUtils.isAppInstalled(this, getString(R.string.pkg_player))) {
                        prepareLink(model, lan)
                    } else {
                        showDialogError(R.string.info_install_app_player)
                        val splashStrRating =
                                String.format(
                                        "https://play.google.com/store/apps/details?id=%s",
                                        getString(R.string.pkg_player)
                                )
                        IntentUtils.openUrl(this, splashStrRating)
                    }
                }
        )
    }

    /**
     * True shows the stacked screen, hides the tabs and the add action, and locks the drawer
     * closed with a back icon; false restores the tabs, hides search, clears the subtitle and sets
     * the home title.
     */
    fun setContentVisible(visible: Boolean) {
        layoutContainer.visibility = if (visible) View.VISIBLE else View.GONE
        tabLayout.visibility = if (visible) View.GONE else View.VISIBLE
        viewPager.visibility = if (visible) View.GONE else View.VISIBLE
        optionsMenu?.findItem(R.id.action_add)?.isVisible = !visible

        setDrawerLocked(visible)

        if (visible) {
            // Expands the app bar so a newly opened screen starts with its toolbar in view.
            appbar.setExpanded(true)
        } else {
            optionsMenu?.findItem(R.id.action_search)?.isVisible = false
            supportActionBar?.subtitle = null
            setTitleRes(R.string.title_home_screen)
        }
    }

    /**
     * Each tab fragment is instantiated through the fragment factory and given its ConfigureModel
     * under "configure_model"; they are appended as home, bundles, favorites, so indices 0, 1 and
     * 2 match the tabs added by setupTabs.
     */
    override fun createTabsAdapter(): TabsAdapter {
        setupTabs()
        // home
        val configureModel1 = ConfigureModel.Builder.createHome(1).setLoadMoreEnabled(true).setRefreshEnabled(true).setIndex(0).build()
        val argumentTab1 = Bundle().apply { putParcelable("configure_model", configureModel1) }
        fragmentTabHome =
                supportFragmentManager.fragmentFactory.instantiate(
                                classLoader,
                                FragmentTabHome::class.java.name
                        ) as
                        FragmentTabHome
        fragmentTabHome.arguments = argumentTab1
        fragmentsTab.add(fragmentTabHome)

        // bundles
        val configureModel2 = ConfigureModel.Builder.createBundles(17).setRefreshEnabled(false).build()
        val argumentTab2 = Bundle().apply { putParcelable("configure_model", configureModel2) }
        fragmentTabBundles =
                supportFragmentManager.fragmentFactory.instantiate(
                    classLoader,
                    FragmentTabBundles::class.java.name
                ) as
                        FragmentTabBundles
        fragmentTabBundles.arguments = argumentTab2
        fragmentsTab.add(fragmentTabBundles)

        // favorites
        val configureModel3 =
                ConfigureModel.Builder.createFavorite(7).setSortEnabled(false).setSearchable(false).build()
        val argumentTab3 = Bundle().apply { putParcelable("configure_model", configureModel3) }
        fragmentTabFavorite =
                supportFragmentManager.fragmentFactory.instantiate(
                                classLoader,
                                FragmentVideos::class.java.name
                        ) as
                        FragmentVideos
        fragmentTabFavorite.arguments = argumentTab3
        fragmentsTab.add(fragmentTabFavorite)

        return TabsAdapter(supportFragmentManager, fragmentsTab, viewPager)
    }

    private fun playSelectedLink() {
        // With a connection, playback starts only after the interstitial has been handled
        if (DeviceUtils.isNetworkConnected(this)) {
            adManager?.showInterstitial {
                playLink(selectedLink)
            }
            return
        }
        // Without a connection the player is launched at once.
        playLink(selectedLink)
    }

    /**
     * Prefers the play URL and falls back to the download URL; with both empty an error is shown
     * instead. For play "" and download "d", the intent's data is "d" and "d" is also sent as the
     * "link_download" extra.
     */
    private fun playLink(selectedLink: LinkModel?) {
        val linkPlay = selectedLink?.linkPlay ?: ""
        val linkDownload = selectedLink?.linkDownload ?: ""
        if (linkPlay.length <= 0 && linkDownload.length <= 0) {
            showDialogError(R.string.info_link_error)
            return
        }
        val finalLinkPlay = if (linkPlay.isNotEmpty()) (linkPlay) else linkDownload
        AppLogger.log(
            "IPTV", "============>finalLinkPlay=$finalLinkPlay"
        )
        val intent = Intent(Intent.ACTION_VIEW)
        // The intent is bound to the player package, so it reaches only that app.
        intent.setPackage(getString(R.string.pkg_player))
        intent.putExtra("title", currentTitle)
        intent.setDataAndType(Uri.parse(finalLinkPlay), "video/*")
        if (linkDownload.isNotEmpty()) {
            intent.putExtra("link_download", linkDownload)
        }
        startActivity(intent)
    }

    /**
     * Pushes a favorite change to the home tab, the favorites tab and every video or M3U list on
     * the current stack; an exception is printed and swallowed, which also ends the loop for the
     * fragments not yet updated.
     */
    fun propagateVideoUpdate(model: AppVideoModel) {
        try {
            fragmentTabHome.updateFavoriteState(model)
            fragmentTabFavorite.updateFavorite(model)

            val list = currentFragmentStack()?.fragments()
            if (list != null && list.size > 0) {
                for (item in list) {
                    if (item is FragmentVideos) {
                        item.updateFavorite(model)
                    } else {
                        if (item is FragmentM3uVideos) {
                            item.updateFavorite(model)
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Order of handling: an open drawer is closed first; otherwise a screen is popped and
     * handleBackPress updates the menu or restores the tabs; if neither consumed the event,
     * handleBackPress runs on its own. The result tells the caller whether back was consumed.
     */
    override fun onNavigateBack(): Boolean {
        var onBackTriggered = false
        if (closeDrawerIfOpen()) onBackTriggered = true
        if (!onBackTriggered) {
            if (currentFragmentStack()?.popBackStack() == true)
                onBackTriggered = handleBackPress()
        }
        if (!onBackTriggered) {
            onBackTriggered = handleBackPress()
        }

        return onBackTriggered
    }

    /**
     * Closes search, moves the pager, expands the app bar and notifies the newly current tab
     * fragment, guarding against a negative index.
     */
    override fun changeTab(tabPosition: Int) {
        searchController()?.close()
        tabPager().currentItem = tabPosition
        appbar.setExpanded(true)
        if (currentTabIndex() >= 0) {
            fragmentsTab[currentTabIndex()].onPageSelected()
        }
    }

    /**
     * Keeps both widgets in sync: pager swipes update the tab strip, and tab taps go to selectTab,
     * which receives -1 for a null tab.
     */
    override fun setupTabListeners() {
        tabPager().addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        selectTab(tab?.position ?: -1)
                    }

                    override fun onTabUnselected(p0: TabLayout.Tab?) {
                    }

                    override fun onTabReselected(p0: TabLayout.Tab?) {
                    }
                }
        )
    }

    /**
     * The database is closed and the cache cleared after the base class has released its own
     * resources.
     */
    override fun releaseResources() {
        super.releaseResources()
        dbRepos.closeDatabase()
        cacheManager.clear()
    }

    /**
     * The share text is info_share_app formatted with the app name and this app's store page
     * address, offered through a chooser.
     */
    fun shareApp() {
        var share = String.format("https://play.google.com/store/apps/details?id=%s", packageName)
        share = String.format(getString(R.string.info_share_app), getString(R.string.app_name), share)

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/*"
        sendIntent.putExtra(Intent.EXTRA_TEXT, share)
        startActivity(Intent.createChooser(sendIntent, getString(R.string.title_menu_share)))
    }

    /**
     * An empty name shares nothing; otherwise the text is the name, a newline, then the formatted
     * info_content_share message.
     */
    fun shareContent(name: String) {
        if (!TextUtils.isEmpty(name)) {
            var share = getString(R.string.info_content_share)
            val urlShare =
                    String.format("https://play.google.com/store/apps/details?id=%s", packageName)
            share = String.format(share, getString(R.string.app_name), urlShare)
            IntentUtils.shareText(this, name + "\n" + share)
        }
    }

    /**
     * A null share string is treated as empty and nothing is shared.
     */
    fun shareModel(model: BaseEntity) {
        var tmp = model.getShareStr(this)
        if (tmp == null) {
            tmp = ""
        }
        if (!TextUtils.isEmpty(tmp)) {
            shareContent(tmp)
        }
    }

    /**
     * Returns whether it closed the drawer, which onNavigateBack uses to consume a back press.
     */
    fun closeDrawerIfOpen(): Boolean {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
            return true
        }
        return false
    }

    /**
     * Returns false when there is no stack or the stack reports it cannot pop. With screens still
     * stacked it only adjusts the menu; at the root it switches back to the tabs.
     */
    fun handleBackPress(): Boolean {
        if (currentFragmentStack()?.canPop() == true) {
            if (currentFragmentStack()!!.backStackCount() > 0) {
                val tag = currentFragmentStack()?.currentTag()
                // Search stays visible only on the episode, M3U, season and view-more lists.
                val isMenuSearch =
                        tag != null &&
                                (tag == "TAG_FRAGMENT_LIST_EPISODES" ||
                                        tag == "TAG_FRAGMENT_LIST_M3U" ||
                                        tag == "TAG_FRAGMENT_LIST_SEASONS" ||
                                        tag == "TAG_FRAGMENT_LIST_VIEW_MORE")
                optionsMenu?.findItem(R.id.action_search)?.isVisible = isMenuSearch
                // The M3U list is looked up by tag in the whole fragment manager, not only at the
                // top of the stack; the filter action is shown when it has at least one filter
                // option.
                val lstItem =
                        (supportFragmentManager.findFragmentByTag("TAG_FRAGMENT_LIST_M3U")
                                        as?
                                        FragmentM3uVideos)
                                ?.filterOptions
                val totalItem = lstItem?.size ?: 0
                optionsMenu?.findItem(R.id.action_filter)?.isVisible = totalItem > 0

                return true
            }
            setContentVisible(false)
            return true
        }
        return false
    }

    /**
     * Records the current top tag as the back status so the stack knows where the new screen came
     * from, then pushes the add-bundle screen in content mode.
     */
    fun showAddBundle() {
        setTitleText(getString(R.string.title_add_bundle))
        setContentVisible(true)

        val backStatus = currentFragmentStack()?.currentTag()
        val configureModel =
                ConfigureModel.Builder.createAddBundle(16)
                        .setTitle(getString(R.string.title_add_bundle))
                        .setBackStatus(backStatus)
                        .build()
        val argument1 = Bundle().apply { putParcelable("configure_model", configureModel) }
        currentFragmentStack()?.addFragment(
                tagName = "TAG_FRAGMENT_ADD_BUNDLE",
                containerId = R.id.layoutContainer,
                className = FragmentAddBundle::class.java.name,
                backStatus = backStatus,
                bundle = argument1
        )
    }

    /**
     * Non-M3U bundles (isM3u 0) switch to the home tab and are saved and reloaded only when their
     * URI is non-empty and differs from the stored endpoint: stored "a" with bundle "a" just
     * switches tabs. M3U bundles open as a list through showDetail.
     */
    fun onBundleSelected(bundle: AppBundleModel) {

        val url = bundle.uri ?: ""

        if (bundle.isM3u == 0) {
            val currentUrl = sharePrefStorage.get("url_endpoint", String::class)
            val indexHome = fragmentsTab.indexOf(fragmentTabHome)
            selectTab(indexHome)
            if (!url.isEmpty() && currentUrl != url) {
                sharePrefStorage.saveBundle(bundle)
                refreshData()
            }
        } else {
            showDetail(bundle)
        }
    }

    /**
     * Chooses the screen by model type: video detail, genre list, series seasons, season episodes
     * or M3U list. Models of any other type open nothing.
     */
    fun showDetail(model: BaseEntity) {
        // The fragment opens only if countAndShowAd runs this block.
        countAndShowAd(model, sharePrefStorage) {
            if (model is AppVideoModel) {
                optionsMenu?.findItem(R.id.action_filter)?.isVisible = false
                showFragment(model, 8, "TAG_FRAGMENT_DETAIL_MOVIE", FragmentDetailVideo::class.java.name)

            } else if (model is AppGenreModel) {
                showFragment(model, 6, "TAG_FRAGMENT_DETAIL_GENRE", FragmentVideos::class.java.name)

            } else if (model is AppSeriesModel) {
                // The subtitle is the season count, formatted with the singular or plural string
                // resource by formatCount.
                val seasonInfo = TextFormatter.formatCount(
                        this,
                        model.numSeason,
                        R.string.format_season,
                        R.string.format_seasons
                )
                showFragment(
                        model,
                        10,
                        "TAG_FRAGMENT_LIST_SEASONS",
                        FragmentSeasons::class.java.name,
                        seasonInfo
                )

            } else if (model is AppSeasonModel) {
                val numberEpisode = TextFormatter.formatCount(
                        this,
                        model.numEpisode,
                        R.string.format_episode,
                        R.string.format_episodes)

                showFragment(
                        model,
                        11,
                        "TAG_FRAGMENT_LIST_EPISODES",
                        FragmentEpisodes::class.java.name,
                        numberEpisode
                )
            } else if (model is AppBundleModel) {

                showFragment(
                        model,
                        12,
                        "TAG_FRAGMENT_LIST_M3U",
                        FragmentM3uVideos::class.java.name
                )

            }
        }

    }

    /**
     * Search is hidden only for the video detail screen (id 8). The model must implement
     * Parcelable, because the cast below throws otherwise; the previous top tag goes into both the
     * ConfigureModel and the stack entry as the back status.
     */
    private fun showFragment(model: BaseEntity, id: Int, tagName: String, className: String, subtitle: String? = null) {

        optionsMenu?.findItem(R.id.action_search)?.isVisible = (id != 8)
        setTitleText(model.name ?: getString(R.string.app_name))
        setSubtitleText(subtitle)
        setContentVisible(true)

        val backStatus = currentFragmentStack()?.currentTag()
        val argument =
                Bundle().apply {
                    putParcelable("model", model as Parcelable)
                    val configureModel =
                            ConfigureModel.Builder.create(id)
                                    .setTitle(model.name ?: "")
                                    .setSubtitle(subtitle)
                                    .setIndex(0)
                                    .setBackStatus(backStatus)
                                    .build()
                    putParcelable("configure_model", configureModel)
                }

        currentFragmentStack()?.addFragment(
                tagName = tagName,
                containerId = R.id.layoutContainer,
                className = className,
                backStatus = backStatus,
                bundle = argument
        )
    }

    /**
     * Re-syncs the toggle so the indicator matches the drawer after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle?.syncState()
    }

    /**
     * Keeps the menu for later visibility changes and binds the search controller to the
     * action_search item; if inflation throws, the base implementation decides the result.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        try {
            menuInflater.inflate(R.menu.main_menu, menu)
            optionsMenu = menu

            searchController()?.attachMenu(menu, R.id.action_search)

            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The home button repeats the toolbar navigation handler's logic: open the drawer at the stack
     * root, otherwise navigate back. The filter action reaches the M3U list only if that fragment
     * exists.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val fragmentStackController = currentFragmentStack()

                if (fragmentStackController != null &&
                                fragmentStackController.backStackCount() == 0 &&
                                !drawerLayout.isDrawerOpen(GravityCompat.START)
                ) {
                    drawerLayout.openDrawer(GravityCompat.START)
                    return true
                }
                return onNavigateBack()
            }
            R.id.action_add -> showAddBundle()
            R.id.action_filter -> {
                val fragment =
                        supportFragmentManager.findFragmentByTag("TAG_FRAGMENT_LIST_M3U") as?
                                FragmentM3uVideos
                fragment?.showFilterDialog()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Syncs the toggle once the activity's restored state has been applied.
     */
    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle?.syncState()
    }

    /**
     * viewId 3 opens the genre list with search hidden, 9 opens the series list, and any other id
     * opens a generic video list tagged as view-more with that id in its ConfigureModel.
     */
    fun showListScreen(titleId: Int, viewId: Int) {
        optionsMenu?.findItem(R.id.action_search)?.isVisible = (viewId != 3)

        setTitleText(getString(titleId))

        setContentVisible(true)

        val bakStatus = currentFragmentStack()?.currentTag()
        val argument =
                Bundle().apply {
                    val configureModel =
                            ConfigureModel.Builder.create(viewId)
                                    .setTitle(getString(titleId))
                                    .setLoadMoreEnabled(true)
                                    .setRefreshEnabled(true)
                                    .setIndex(0)
                                    .setBackStatus(bakStatus)
                                    .build()
                    putParcelable("configure_model", configureModel)
                }

        when (viewId) {
            3 -> {
                val fragmentStack = currentFragmentStack()
                fragmentStack?.addFragment(
                        tagName = "TAG_FRAGMENT_LIST_GENRES",
                        containerId = R.id.layoutContainer,
                        className = FragmentGenres::class.java.name,
                        backStatus = bakStatus,
                        bundle = argument
                )
            }
            9 -> {
                val fragmentStack = currentFragmentStack()
                fragmentStack?.addFragment(
                        tagName = "TAG_FRAGMENT_LIST_SERIES",
                        containerId = R.id.layoutContainer,
                        className = FragmentSeries::class.java.name,
                        backStatus = bakStatus,
                        bundle = argument
                )
            }
            else -> {
                val fragmentStack = currentFragmentStack()
                fragmentStack?.addFragment(
                        tagName = "TAG_FRAGMENT_LIST_VIEW_MORE",
                        containerId = R.id.layoutContainer,
                        className = FragmentVideos::class.java.name,
                        backStatus = bakStatus,
                        bundle = argument
                )
            }
        }
    }

    /**
     * The query goes to the top stacked fragment when it is a BaseFragment, otherwise to the tab
     * fragment at the pager's current position.
     */
    fun search(keyword: String, isClear: Boolean) {
        val fragmentStack = currentFragmentStack()
        val currentFragment = fragmentStack?.currentFragment()

        if (currentFragment != null && currentFragment is BaseFragment) {
            currentFragment.onSearch(keyword, isClear)
        } else {
            val position = viewPager?.currentItem
            if (position != null && position >= 0) {
                fragmentsTab[position].onSearch(keyword, isClear)
            }
        }
    }

    override fun initAds() {
        // Injection runs before the ads are set up, since getAdNetwork and getBannerContainer read
        // the injected preferences.
        mainComponent = getAppComponent().mainComponentBuilder().activity(this).build()
        mainComponent.inject(this)
        super.initAds()
    }

    /**
     * Order matters: menuIcon is loaded before setupToolbar uses it, and the fragment stack is
     * created before its state is restored from the saved instance bundle.
     */
    override fun initViews() {
        super.initViews()

        menuIcon = ContextCompat.getDrawable(this, R.drawable.ic_menu_white_24dp)

        setupToolbar()
        setupDrawer()
        this.setNavigationEnabled(true)
        setFragmentStack(FragmentStackController(this))
        currentFragmentStack()!!.restoreState(getSavedInstanceState())

        setupSearch()
        showRatingDialog()
    }

    /**
     * Typing is ignored; only a submitted query searches, and clearing sends an empty keyword with
     * isClear set.
     */
    fun setupSearch() {
        setSearchController(SearchController(this))
        searchController()?.setIconColor(ContextCompat.getColor(this, R.color.icon_action_bar_color))
        searchController()?.setHint(getString(R.string.title_search))
        searchController()?.setListener(
                object : SearchListener {
                    override fun onClear() {
                        search("", true)
                    }

                    override fun onQueryChange(keyword: String) {
                    }

                    override fun onQuerySubmit(keyword: String) {
                        search(keyword, false)
                    }
                }
        )
    }

    /**
     * A true argument locks the drawer closed and shows the back icon; false unlocks it and shows
     * the menu icon.
     */
    fun setDrawerLocked(enabled: Boolean) {
        supportActionBar?.setHomeAsUpIndicator(if (enabled) getBackIcon() else menuIcon)
        this.drawerLayout?.setDrawerLockMode(
                if (enabled) DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                else DrawerLayout.LOCK_MODE_UNLOCKED
        )
    }

    /**
     * A missing link for the language shows an error. A link that needs decrypting is sent to
     * resolveLink, and playback then continues in the link observer set up in initViewModel; any
     * other link plays at once without touching currentVideoId.
     */
    private fun prepareLink(model: AppVideoModel, lan: String) {
        selectedLink = model.getLinkModel(lan)
        currentTitle = model.name ?: ""
        val link = selectedLink
        if (link != null) {
            if (link.isNeedDecrypt) {
                // Episodes do not report a view count
                currentVideoId = if (model.isEpisode) 0L else model.id
                mainViewModel.resolveLink(link)
            } else {
                playSelectedLink()
            }
        } else {
            showDialogError(R.string.info_link_error)
        }
    }

    companion object
}
