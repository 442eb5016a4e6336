/*
 * Shows series in a three-column grid loaded through a SeriesViewModel. initData installs a load
 * callback that applies each page to the list. When the data is not the main result and a cache is
 * available, the callback also republishes it as a 204 result. initData also reads the endpoint
 * URL from preferences, and createAdapter passes that URL to the adapter, so initData must run
 * first.
 */
package app.ui.browse

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.feature.browse.SeriesViewModel
import app.network.api.IptvRepository
import app.ui.adapter.SeriesAdapter
import app.base.adapter.BaseListAdapter
import com.brivetor.pro.app.ui.listener.OnItemClickListener
import app.ui.listdata.BaseListFragment
import com.brivetor.pro.app.libs.utils.cache.CacheHelper
import com.brivetor.pro.app.core.callback.DataLoadCallback
import com.app.base.entity.AppResult
import com.app.data.model.AppSeriesModel
import com.brivetor.pro.app.R
import com.brivetor.pro.app.libs.view.AppRecyclerView

/**
 * SeriesFragment - Fragment for displaying series
 */
class SeriesFragment : BaseListFragment<AppSeriesModel, IptvRepository>() {

    /**
     * Read in createAdapter, so any access before initData assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var endpointUrl: String
    override fun getEmptyTitleRes(): Int = R.string.title_no_series

    override fun initData() {
        val vm = ViewModelProvider(
            this,
            mainActivity!!.viewModeFactory
        )[SeriesViewModel::class.java]
        viewModel = vm
        vm.setDataLoadCallback(object : DataLoadCallback<AppSeriesModel> {
            override fun onDataLoaded(
                datas: java.util.ArrayList<AppSeriesModel>,
                pageNumber: Int,
                mainData: Boolean,
                refreshed: Boolean
            ) {
                applyResult(datas, refreshed)
                // Non-main data with a cache present goes out twice: once into the list and once
                // posted to resultLiveData as code 204, "read from cache".
                if (!mainData && CacheHelper.isCacheAvailable(mainActivity!!)) {
                    val result = AppResult<AppSeriesModel>(204, "read from cache")
                    result.setDatas(datas)
                    (viewModel as SeriesViewModel).resultLiveData().postValue(result)
                }
            }
        })
        // Read from preferences under key "url_endpoint" as a String.
        endpointUrl = mainActivity!!.sharePrefStorage.get("url_endpoint", String::class)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupListeners() {
        // small_margin pads the left and right sides and dialog_margin pads the top and bottom.
        val sideMargin = mainActivity!!.resources.getDimensionPixelOffset(R.dimen.small_margin)
        val verticalMargin = mainActivity!!.resources.getDimensionPixelOffset(R.dimen.dialog_margin)
        val drawable = ContextCompat.getDrawable(
            mainActivity!!,
            R.drawable.alpha_divider_small_verti
        )
        val recyclerView: AppRecyclerView = requireView().findViewById(R.id.recyclerView)
        // Three columns separated by the small alpha divider drawable.
        recyclerView.setupGrid(3, drawable)
        recyclerView.setPadding(sideMargin, verticalMargin, sideMargin, verticalMargin)
    }

    override fun createAdapter(items: java.util.ArrayList<AppSeriesModel>): BaseListAdapter<AppSeriesModel> {
        val adapter: BaseListAdapter<AppSeriesModel> = SeriesAdapter(
            mainActivity!!,
            items,
            null,
            endpointUrl
        )
        adapter.setOnItemClickListener(object : OnItemClickListener<AppSeriesModel> {
            override fun onItemClick(item: AppSeriesModel) {
                mainActivity!!.showDetail(item)
            }
        })
        return adapter
    }

    /**
     * Builds the filler item for a page: an AppSeriesModel made from the page number, with its
     * native-ads flag set.
     */
    override fun createPlaceholder(pageNumber: Int): AppSeriesModel {
        val placehoder = AppSeriesModel(pageNumber)
        placehoder.setNativeAds(true)
        return placehoder
    }
}
