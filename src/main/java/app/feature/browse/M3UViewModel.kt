/*
 * A view model that pages videos from a local data source, using a bundle query as its input. It
 * also loads group names for the same query into observable data. Each page is a repository search
 * run inside an Rx Single, while group loading hands the shared input to the group use case along
 * with a loader built on the groups data. The group use case is disposed when the view model is
 * cleared.
 */
package app.feature.browse

import androidx.lifecycle.MutableLiveData
import com.app.base.entity.AppResult
import app.core.base.params.PageModelInput
import com.app.data.model.AppVideoModel
import app.data.local.LocalDataSource
import app.core.data.util.RxHelper
import app.feature.media.browse.common.livedata.PagedLiveData
import app.feature.media.browse.usecase.BundleVideoUseCase
import app.feature.media.browse.usecase.FavoriteUseCase
import app.feature.media.browse.usecase.PageModelUseCase
import app.feature.browse.BundleQuery as M3UInput
import app.feature.browse.VideoListViewModel as VideoVM
import io.reactivex.Single
import javax.inject.Inject

open class M3UViewModel @Inject constructor(
    groupUserCase: BundleVideoUseCase,
    pageUserCase: PageModelUseCase<AppVideoModel, LocalDataSource>,
    favoriteUserCase: FavoriteUseCase
) : VideoVM<LocalDataSource>(pageUserCase, favoriteUserCase) {

    private val groupUseCase = groupUserCase
    /**
     * fetchPage and loadGroups cast the input back to M3UInput, so any other PageModelInput passed
     * to fetchPage throws ClassCastException.
     */
    override val input: PageModelInput = M3UInput()

    val groups = MutableLiveData<ArrayList<String>>()

    private val groupsLoader: PagedLiveData<ArrayList<String>>

    init {
        groupsLoader = PagedLiveData(groups, responseLiveData())
    }

    override fun fetchPage(repository: LocalDataSource, input: PageModelInput): Single<AppResult<AppVideoModel>> {
        return RxHelper.fromCallable {
            val queryInput = input as M3UInput
            // The second argument is page times pageSize, e.g. page 2 and pageSize 20 give 40,
            // with pageSize passed again as the third.
            repository.searchMovies(queryInput.bundleId, queryInput.page * queryInput.pageSize, queryInput.pageSize, queryInput.keyword, queryInput.uri)
        }
    }

    fun loadGroups() {
        groupUseCase.execute(input as M3UInput, groupsLoader)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here ties the group use case's work to the view model's lifetime.
        groupUseCase.dispose()
    }
}
