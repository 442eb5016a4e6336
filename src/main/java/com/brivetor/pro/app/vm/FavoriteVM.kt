/*
 * Pages in memory. Each fetch reads the whole store, filters it by keyword and cuts out one page,
 * all inside the callable, so nothing runs until the Single is subscribed.
 */
package com.brivetor.pro.app.vm

import app.core.base.params.PageModelInput
import app.core.data.util.RxHelper
import app.data.local.FavoriteStore
import app.feature.browse.VideoListViewModel
import app.feature.media.browse.usecase.FavoriteUseCase
import app.feature.media.browse.usecase.PageModelUseCase
import app.network.api.IptvRepository
import com.app.base.entity.AppResult
import com.app.data.model.AppVideoModel
import io.reactivex.Single
import javax.inject.Inject

/**
 * Pages the user's favourite videos out of the favourites store, the last one added first. It has
 * the repository type of the other video lists, whose screen it shares, but does not use it.
 */
class FavoriteVM @Inject constructor(
    pageModelUseCase: PageModelUseCase<AppVideoModel, IptvRepository>,
    favoriteUseCase: FavoriteUseCase,
    private val store: FavoriteStore
) : VideoListViewModel<IptvRepository>(pageModelUseCase, favoriteUseCase) {

    override fun fetchPage(repository: IptvRepository, input: PageModelInput): Single<AppResult<AppVideoModel>> =
        RxHelper.fromCallable {
            val keyword = input.keyword
            // A case-insensitive substring match on the name. A null name never matches a keyword,
            // and a null or empty keyword keeps every video.
            val videos = store.getAll().filter { keyword.isNullOrEmpty() || it.name?.contains(keyword, true) == true }
            // Pages count from 0. Example: page 2 with size 10 starts at 20; with 15 videos, from
            // is clamped to 15 and the page is empty.
            val from = minOf(input.page * input.pageSize, videos.size)
            // The sublist is copied because subList is only a view of the filtered list.
            AppResult(200, null, ArrayList(videos.subList(from, minOf(from + input.pageSize, videos.size))))
        }
}
