/*
 * Only the fetch differs from the other video lists. Paging, favourites and LiveData come from
 * VideoListViewModel, which calls fetchPage with the repository and the current input.
 */
package com.brivetor.pro.app.vm

import app.core.base.params.PageModelInput
import app.feature.browse.VideoListViewModel
import app.feature.browse.VideoQuery
import app.feature.media.browse.usecase.FavoriteUseCase
import app.feature.media.browse.usecase.PageModelUseCase
import app.network.api.IptvRepository
import com.app.base.entity.AppResult
import com.app.data.model.AppVideoModel
import io.reactivex.Single
import javax.inject.Inject

/**
 * Pages the videos of one genre, the input's categoryId.
 */
class DetailGenreVM @Inject constructor(
    pageModelUseCase: PageModelUseCase<AppVideoModel, IptvRepository>,
    favoriteUseCase: FavoriteUseCase
) : VideoListViewModel<IptvRepository>(pageModelUseCase, favoriteUseCase) {

    /**
     * The input must be a VideoQuery or the cast throws; page, size and keyword go to the
     * repository unchanged.
     */
    override fun fetchPage(repository: IptvRepository, input: PageModelInput): Single<AppResult<AppVideoModel>> =
        repository.fetchMoviesOfGenre((input as VideoQuery).categoryId, input.page, input.pageSize, input.keyword)
}
