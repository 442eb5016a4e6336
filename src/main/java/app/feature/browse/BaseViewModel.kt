/*
 * One PageModelInput is reused for every request. loadData resets it to page 0 with a new keyword,
 * loadMore moves it to a later page, and loadPage runs fetchPage through the use case. Each
 * finished page goes to the callback when online-ok, then to resultLiveData(), and then clears
 * loadingMore.
 */
package app.feature.browse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.base.contract.BaseListItem
import app.core.base.params.PageModelInput
import app.feature.media.browse.usecase.PageModelUseCase
import com.app.base.entity.AppResponse
import com.app.base.entity.AppResult
import com.brivetor.pro.app.core.callback.DataLoadCallback
import com.brivetor.pro.app.libs.fragment.ConfigureModel
import io.reactivex.Single

/**
 * A list screen's model: it pages items T out of the data source R (fetchPage) and posts each page
 * to resultLiveData(), the state of the request to responseLiveData().
 */
abstract class BaseViewModel<T, R : BaseListItem>(private val pageModelUseCase: PageModelUseCase<T, R>) : ViewModel() {

    /**
     * The page asked for next. Subclasses that filter further give an input of their own type.
     */
    open val input: PageModelInput = PageModelInput(0, 21, null)

    /**
     * The screen's settings, given by the screen.
     */
    var filterState: ConfigureModel? = null

    private val result = MutableLiveData<AppResult<T>>()
    private val response = MutableLiveData<AppResponse>()
    private var dataLoadCallback: DataLoadCallback<T>? = null
    /**
     * Set by loadMore, and cleared by loadData and by every finished page.
     */
    private var loadingMore = false

    abstract fun fetchPage(repository: R, input: PageModelInput): Single<AppResult<T>>

    fun resultLiveData(): MutableLiveData<AppResult<T>> = result

    fun responseLiveData(): MutableLiveData<AppResponse> = response

    fun setDataLoadCallback(callback: DataLoadCallback<T>?) {
        dataLoadCallback = callback
    }

    /**
     * True while a loadMore page is on its way, until its result has been posted.
     */
    fun isLoadingMore(): Boolean = loadingMore

    /**
     * A full page may be followed by another one.
     */
    fun hasMore(result: AppResult<T>, offset: Int): Boolean = (result.datas?.size ?: 0) >= input.pageSize

    /**
     * Loads the first page again, of the items matching keyword (all items when it is null or
     * empty). The two flags only concern the screen's own loading views.
     */
    fun loadData(isRefresh: Boolean, showLoading: Boolean, keyword: String?) {
        loadingMore = false
        input.keyword = keyword
        input.page = 0
        loadPage()
    }

    /**
     * Loads the page that follows the offset items the screen already shows.
     */
    fun loadMore(offset: Int) {
        loadingMore = true
        // Integer division: with 42 items shown and pageSize 21, this asks for page 2, the third
        // page.
        input.page = offset / input.pageSize
        loadPage()
    }

    private fun loadPage() {
        val repository = pageModelUseCase.repository
        // Captured now, so the callback reports the page this request asked for even if input
        // changes meanwhile.
        val page = input.page
        // defer builds the fetch at subscription, so it reads input as it is at that moment.
        pageModelUseCase.execute(Single.defer { fetchPage(repository, input) }, response) { loaded ->
            if (loaded.isResultOnlineOk) {
                // An empty list stands in for missing data, and with no filterState the load
                // counts as online. hasMore is true for a full page, e.g. 21 items out of 21.
                dataLoadCallback?.onDataLoaded(loaded.datas ?: ArrayList(), page, filterState?.isOnline() ?: true,
                    hasMore(loaded, 0))
            }
            // Posted for every result, ok or not; loadingMore is cleared only after the post.
            result.value = loaded
            loadingMore = false
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Hands cleanup to the use case that ran every page request.
        pageModelUseCase.dispose()
    }
}
