/*
 * Runs page requests for the list view models and reports their progress to the caller's response
 * LiveData on the main thread. Each execute replaces the previous subscription, so only the latest
 * page's result reaches onResult. dispose cancels whatever is still running. Because it uses
 * clear, the instance can run again afterwards.
 */
package app.feature.media.browse.usecase;

import androidx.lifecycle.MutableLiveData;

import com.app.base.entity.AppResponse;
import com.app.base.entity.AppResult;

import javax.inject.Inject;

import app.core.base.contract.BaseListItem;
import app.core.data.util.Logger;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the pages of a list from its data source (R), one request at a time.
 */
public class PageModelUseCase<T, R extends BaseListItem> {
    private final R repository;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    public PageModelUseCase(R repository) {
        this.repository = repository;
    }

    public final R getRepository() {
        return repository;
    }

    /**
     * Drops the page request still running, posts state 0 and runs request on an io thread. On the
     * main thread it hands the result to onResult (a failure as a status 500 result without data),
     * then posts state 1, or 2 when the page brought nothing.
     */
    public void execute(Single<AppResult<T>> request, MutableLiveData<AppResponse> response, Consumer<AppResult<T>> onResult) {
        // clear, not dispose, so the composite still accepts the new subscription added below.
        disposables.clear();
        // LiveData.setValue must run on the main thread, so execute has to be called from it.
        response.setValue(new AppResponse(0, null));
        disposables.add(request
                .onErrorReturn(error -> {
                    Logger.AppLogger.log("IPTV", "page request failed: " + error);
                    return new AppResult<>(500, null);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // onResult runs before the state is posted, so observers of the state find the
                    // data already applied.
                    onResult.accept(result);
                    response.setValue(new AppResponse(result.isResultOnlineOk() && result.isNotEmpty() ? 1 : 2, null));
                }));
    }

    public void dispose() {
        disposables.clear();
    }
}
