/*
 * Pages seasons from the IPTV repository through BaseViewModel, which owns the paging and calls
 * fetchPage with this model's own input.
 */
package com.brivetor.pro.app.vm

import app.core.base.params.PageModelInput
import app.feature.browse.BaseViewModel
import app.feature.browse.EpisodeQuery
import app.feature.media.browse.usecase.PageModelUseCase
import app.network.api.IptvRepository
import com.app.base.entity.AppResult
import com.app.data.model.AppSeasonModel
import io.reactivex.Single
import javax.inject.Inject

/**
 * Pages the seasons of one series; its input is an EpisodeQuery whose seriesId is the series.
 */
class SeasonVM @Inject constructor(pageModelUseCase: PageModelUseCase<AppSeasonModel, IptvRepository>) :
    BaseViewModel<AppSeasonModel, IptvRepository>(pageModelUseCase) {

    /**
     * A fresh EpisodeQuery for each model; the cast in fetchPage relies on the input being of this
     * type.
     */
    override val input: PageModelInput = EpisodeQuery()

    /**
     * Series id, page, size and keyword are read from the shared input at each fetch and passed
     * through as they are.
     */
    override fun fetchPage(repository: IptvRepository, input: PageModelInput): Single<AppResult<AppSeasonModel>> =
        repository.fetchSeasons((input as EpisodeQuery).seriesId, input.page, input.pageSize, input.keyword)
}
