/*
 * Series counterpart of the video lists. BaseViewModel drives paging through the injected use case
 * and calls fetchPage, which forwards page, page size and keyword to fetchSeries.
 */
package app.feature.browse

import app.core.base.params.PageModelInput
import app.feature.media.browse.usecase.PageModelUseCase
import app.network.api.IptvRepository
import com.app.base.entity.AppResult
import com.app.data.model.AppSeriesModel
import io.reactivex.Single
import javax.inject.Inject

/**
 * Pages the series of the current server bundle.
 */
class SeriesViewModel @Inject constructor(pageModelUseCase: PageModelUseCase<AppSeriesModel, IptvRepository>) :
    BaseViewModel<AppSeriesModel, IptvRepository>(pageModelUseCase) {

    /**
     * Only these three fields of the query reach the repository.
     */
    override fun fetchPage(repository: IptvRepository, input: PageModelInput): Single<AppResult<AppSeriesModel>> =
        repository.fetchSeries(input.page, input.pageSize, input.keyword)
}
