/*
 * Base for one-shot use cases. A subclass supplies build, and execute passes the resulting Single
 * to run. run subscribes it on an io thread and writes the state and value into a PagedLiveData on
 * the main thread. All subscriptions sit in one CompositeDisposable, so dispose cancels every
 * request this instance started. Since clear is used, the instance can execute again afterwards.
 */
package app.feature.media.browse.usecase;

import com.app.base.entity.AppResponse;
import com.app.base.entity.AppResult;

import java.util.Collection;

import app.core.data.util.Logger;
import app.feature.media.browse.common.livedata.PagedLiveData;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A use case: execute(params, sink) runs its work off the main thread and reports to the sink on
 * the main thread; dispose() drops what is still running.
 */
public abstract class UseCase<P, V> {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The work for these params. Called on the caller's thread, so it reads the params there; the
     * Single it gives runs on an io thread.
     */
    protected abstract Single<V> build(P params);

    public void execute(P params, PagedLiveData<V> sink) {
        // Earlier requests are not cancelled here, so two execute calls run side by side and both
        // report to their sinks.
        disposables.add(run(build(params), sink));
    }

    public void dispose() {
        disposables.clear();
    }

    /**
     * Posts state 0 and runs work on an io thread; then posts state 1 (2 when the value holds no
     * data: an empty list, or a failed or empty AppResult with its message) and the value, in this
     * order, so a request started from the value's observer gets its own state 0 last. A failure
     * posts state 2 with the error's message.
     */
    public static <V> Disposable run(Single<V> work, PagedLiveData<V> sink) {
        // setValue must run on the main thread, so execute has to be called from it.
        sink.getResponse().setValue(new AppResponse(0, null));
        return work
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    sink.getResponse().setValue(responseOf(value));
                    sink.getData().setValue(value);
                }, error -> {
                    Logger.AppLogger.log("IPTV", "request failed: " + error);
                    // Only the state is posted on failure; data keeps its previous value.
                    sink.getResponse().setValue(new AppResponse(2, error.getMessage()));
                });
    }

    private static AppResponse responseOf(Object value) {
        if (value instanceof AppResult) {
            AppResult<?> result = (AppResult<?>) value;
            return result.isResultOnlineOk() && result.isNotEmpty() ? new AppResponse(1, null) : new AppResponse(2, result.getMsg());
        }
        // An empty collection counts as no data. For example, an empty name list from
        // BundleVideoUseCase posts 2, while an Integer result always posts 1.
        if (value instanceof Collection && ((Collection<?>) value).isEmpty()) {
            return new AppResponse(2, null);
        }
        return new AppResponse(1, null);
    }
}
