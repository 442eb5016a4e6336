/*
 * Shows the list of bundles from a local data source and lets the user open, share, delete or
 * reload each one through a popup menu on its row. initData wires a BundleViewModel: one LiveData
 * passes responses to the host activity, and a status LiveData drives the result messages and the
 * refresh that follows. Before asking the view model to delete, the delete path stores the bundle
 * in selectedBundle. The status observer then reads it to choose between a full app refresh and
 * reloading only this list.
 */
package app.ui.browse

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import app.data.local.LocalDataSource
import app.feature.browse.BundleViewModel
import app.ui.adapter.AppBundleAdapter
import com.brivetor.pro.app.ui.listener.ActionHandler
import app.base.adapter.BaseListAdapter
import com.brivetor.pro.app.ui.listener.OnItemClickListener
import app.ui.listdata.BaseListFragment
import app.core.data.util.Logger
import com.brivetor.pro.app.libs.dialog.DialogManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.data.model.AppBundleModel
import com.brivetor.pro.app.R
import com.brivetor.pro.app.libs.view.AppRecyclerView

/**
 * BundleFragment - Fragment for displaying bundles
 */
class BundleFragment : BaseListFragment<AppBundleModel, LocalDataSource>() {

    /**
     * Set only in the delete confirmation, just before deleteBundle, and read when status 2
     * arrives; it keeps its last value afterwards.
     */
    private var selectedBundle: AppBundleModel? = null

    override fun getEmptyTitleRes(): Int = R.string.info_no_bundle

    /**
     * Must run before requestData and the menu actions, since both use viewModel; the factory
     * comes from the host activity.
     */
    override fun initData() {
        val vm = ViewModelProvider(
            this,
            mainActivity!!.viewModeFactory
        )[BundleViewModel::class.java]
        viewModel = vm
        vm.responseLiveData.observe(this, androidx.lifecycle.Observer {
            mainActivity!!.handleResponse(it, mainActivity!!.dialogManager)
        })
        // Status 2 means the delete succeeded and 1 means the reload succeeded; any other value,
        // including null, shows the save-bundle error message.
        vm.bundleStatusLiveData.observe(this, androidx.lifecycle.Observer {
            Logger.log("IPTV", "=======>Status Bundle result=$it")
            if (it != null && it == 2) {
                // After a delete, the stored preferences are cleared before the refresh path is
                // chosen.
                mainActivity!!.sharePrefStorage.clear()
                DialogManager.showMessage(
                    mainActivity!!,
                    R.string.info_delete_successfully
                )
                val bundle = selectedBundle
                // If the deleted bundle has isM3u 0, stored data is marked stale and the activity
                // refreshes everything. Otherwise, including a null selection, the spinner stops,
                // the loaded flag resets and onFirstLoad reloads only this list.
                if (bundle != null && bundle.isM3u == 0) {
                    mainActivity!!.sharePrefStorage.markStale()
                    mainActivity!!.refreshData()
                } else {
                    rootView.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                    setLoaded(false)
                    onFirstLoad()
                }
            } else if (it != null && it == 1) {
                DialogManager.showMessage(
                    mainActivity!!,
                    R.string.info_reload_success
                )
            } else {
                DialogManager.showMessage(
                    mainActivity!!,
                    R.string.info_save_bundle_error
                )
            }
        })
    }

    override fun requestData(isRefresh: Boolean, showLoading: Boolean) {
        // The loading views and the filter state are set before the fetch starts, using the base
        // class's request params.
        updateLoadingViews(isRefresh, showLoading)
        viewModel.filterState?.setLoading(true)
        viewModel.loadData(isRefresh, showLoading, getRequestParams())
    }

    override fun setupListeners() {
        // Only lays the list out vertically with no padding; no listeners are attached here.
        val recyclerView: AppRecyclerView = requireView().findViewById(R.id.recyclerView)
        recyclerView.setupVertical()
        recyclerView.setPadding(0, 0, 0, 0)
    }

    override fun createAdapter(items: java.util.ArrayList<AppBundleModel>): BaseListAdapter<AppBundleModel> {
        val adapter: BaseListAdapter<AppBundleModel> = AppBundleAdapter(
            mainActivity!!,
            items
        )
        // Tapping a row hands the bundle to the activity, while the row's action view opens the
        // popup menu.
        adapter.setOnItemClickListener(object : OnItemClickListener<AppBundleModel> {
            override fun onItemClick(item: AppBundleModel) {
                mainActivity!!.onBundleSelected(item)
            }
        })
        adapter.setOnActionHandler(object : ActionHandler<AppBundleModel> {
            override fun onAction(view: View, item: AppBundleModel) {
                showBundleMenu(view, item)
            }
        })
        return adapter
    }

    private fun showBundleMenu(view: View, bundle: AppBundleModel) {
        val popup = PopupMenu(mainActivity!!, view)
        popup.inflate(R.menu.bundle_menu)
        val item = popup.menu.findItem(R.id.action_reload)
        // Reload is shown only when isM3u is exactly 1; a bundle with isM3u 0 gets share and
        // delete only.
        item.isVisible = bundle.isM3u == 1
        popup.setOnMenuItemClickListener(BundleMenuClickListener(bundle))
        popup.show()
    }

    /**
     * Inner, so it can reach the fragment's mainActivity, viewModel and selectedBundle; it holds
     * the bundle whose row opened the menu.
     */
    private inner class BundleMenuClickListener(private val bundle: AppBundleModel) :
        PopupMenu.OnMenuItemClickListener {

        override fun onMenuItemClick(item: MenuItem): Boolean {
            val id = item.itemId
            if (id == R.id.action_share) {
                mainActivity!!.shareModel(bundle)
                return true
            }
            if (id == R.id.action_delete) {
                mainActivity!!.dialogManager.showConfirmDialog(
                    R.string.title_confirm,
                    R.string.title_delete,
                    R.string.title_cancel,
                    mainActivity!!.getString(R.string.info_confirm_delete_bundle)
                ) {
                    // Recorded before the delete call so the status observer knows which bundle
                    // was removed.
                    selectedBundle = bundle
                    (viewModel as BundleViewModel).deleteBundle(bundle.id)
                }
                return true
            }
            // Reload passes the bundle's uri, sending an empty string when uri is null.
            if (id == R.id.action_reload) {
                mainActivity!!.dialogManager.showConfirmDialog(
                    R.string.title_confirm,
                    R.string.title_reload,
                    R.string.title_cancel,
                    mainActivity!!.getString(R.string.info_confirm_reload_bundle)
                ) {
                    (viewModel as BundleViewModel).reloadBundle(
                        bundle.id,
                        bundle.uri ?: ""
                    )
                }
                return true
            }
            // Every item, matched or not, is reported as handled.
            return true
        }
    }
}
