/*
 * Each action wraps its work in a Single and runs it through UseCase.run, with a sink that pairs
 * its own LiveData with the shared response. The subscription is kept in disposables. checkBundle
 * and saveBundleList share savedId, so an observer tells them apart by value: -1, -3 and -2 are
 * codes, and any positive value is an id.
 */
package app.feature.browse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.data.source.bundle.BundleRepository
import app.core.data.util.RxHelper
import app.data.local.LocalDataSource
import app.feature.media.browse.common.livedata.PagedLiveData
import app.feature.media.browse.usecase.M3uParser
import app.feature.media.browse.usecase.UseCase
import app.model.M3uListHolder
import com.app.base.entity.AppResponse
import com.app.base.entity.AppResult
import com.app.data.model.AppBundleModel
import com.app.data.repository.database.model.LocalM3uModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Adds a bundle: checkBundle tells whether it is saved already; a server bundle is then asked from
 * its server (loadFromUrl) and saved (saveBundleList), an M3U bundle's playlist is downloaded
 * (loadM3u) and saved with its entries (saveM3uList). Every step posts its states to
 * responseLiveData().
 */
class AddBundleViewModel @Inject constructor(
    private val localDataSource: LocalDataSource,
    private val bundleRepository: BundleRepository,
    private val m3uParser: M3uParser
) : ViewModel() {
    private val response = MutableLiveData<AppResponse>()
    private val savedId = MutableLiveData<Long>()
    private val bundleResult = MutableLiveData<AppResult<AppBundleModel>>()
    private val saveResult = MutableLiveData<Long>()
    private val m3uList = MutableLiveData<ArrayList<LocalM3uModel>>()
    /**
     * Holds every running request so onCleared can dispose them together.
     */
    private val disposables = CompositeDisposable()

    fun responseLiveData(): MutableLiveData<AppResponse> = response

    fun savedIdLiveData(): MutableLiveData<Long> = savedId

    fun bundleResultLiveData(): MutableLiveData<AppResult<AppBundleModel>> = bundleResult

    fun saveResultLiveData(): MutableLiveData<Long> = saveResult

    fun m3uListLiveData(): MutableLiveData<ArrayList<LocalM3uModel>> = m3uList

    /**
     * Posts -1 to savedIdLiveData() when a bundle with this uri is saved already, -3 when it is new.
     */
    fun checkBundle(uri: String) = load(savedId) { if (localDataSource.findBundleByUri(uri) != null) -1L else -3L }

    /**
     * defer calls fetchBundle only when subscribed, so the request starts inside the use case
     * rather than here.
     */
    fun loadFromUrl(uri: String) = run(Single.defer { bundleRepository.fetchBundle(uri) }, bundleResult)

    /**
     * Posts the playlist's entries, not yet tied to a bundle.
     */
    fun loadM3u(uri: String) = load(m3uList) { m3uParser.download(uri, 0) }

    /**
     * Posts the saved bundle's id to savedIdLiveData(), or -2 when it was not saved.
     */
    fun saveBundleList(holder: M3uListHolder) = load(savedId) {
        // A stored id of 0 or less is turned into -2, so positive values are always real ids.
        localDataSource.saveBundle(holder.bundle).let { if (it > 0) it else -2L }
    }

    /**
     * Saves the bundle, then its entries under its id; posts the id to saveResultLiveData(), or -2.
     */
    fun saveM3uList(holder: M3uListHolder) = load(saveResult) {
        val id = localDataSource.saveBundle(holder.bundle)
        // Entries are saved only after the bundle got an id, and each is stamped with that id;
        // null items save the bundle alone.
        if (id > 0) {
            holder.items?.forEach { it.bundleId = id; localDataSource.saveM3uEntry(it) }
        }
        if (id > 0) id else -2L
    }

    /**
     * V is non-null because a Single cannot carry a null result; work runs on subscription, not
     * here.
     */
    private fun <V : Any> load(target: MutableLiveData<V>, work: () -> V) = run(RxHelper.fromCallable(work), target)

    private fun <V> run(work: Single<V>, target: MutableLiveData<V>) {
        disposables.add(UseCase.run(work, PagedLiveData(target, response)))
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes pending work but leaves the container usable.
        disposables.clear()
    }
}
