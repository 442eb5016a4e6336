/*
 * The three LiveData outputs are set apart from one disposable bag. adEvents is set at once on the
 * calling thread. checkAppUpdate gives UseCase.run the repository's request and a PagedLiveData
 * wrapping updateData and responseData, then keeps the returned subscription.
 */
package com.brivetor.pro.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feature.media.browse.common.livedata.PagedLiveData
import app.feature.media.browse.usecase.UseCase
import app.network.update.AppUpdateRepository
import com.app.base.entity.AppResponse
import com.app.core.event.RequestId
import com.app.data.model.AppUpdateModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The splash's model: once the splash ad is over (navigateNext, raising adEvents) the splash asks
 * the update server about the app (checkAppUpdate); the answer comes in updateData, and responseData
 * gets state 2 when the check fails, so the splash still moves on.
 */
class SplashVM @Inject constructor(private val updateRepository: AppUpdateRepository) : ViewModel() {
    val adEvents = MutableLiveData<Unit>()
    val responseData = MutableLiveData<AppResponse>()
    val updateData = MutableLiveData<AppUpdateModel>()
    private val disposables = CompositeDisposable()

    fun navigateNext() {
        // setValue needs the main thread.
        adEvents.value = Unit
    }

    fun checkAppUpdate(requestId: RequestId) {
        disposables.add(UseCase.run(updateRepository.fetchAppUpdate(requestId.id), PagedLiveData(updateData, responseData)))
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every pending check, so a splash that has gone away gets no late answer.
        disposables.clear()
    }
}
