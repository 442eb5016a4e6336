/*
 * Resets the repository's cached API service inside a Single built with fromCallable. The reset
 * happens on the io thread of UseCase when the work runs, not when execute is called.
 */
package app.feature.media.browse.usecase;

import javax.inject.Inject;

import app.core.base.params.Request;
import app.core.base.params.ViewEvent;
import app.network.api.IptvRepository;
import io.reactivex.Single;

/**
 * Run after the current bundle changed: the next request builds the service from the bundle's
 * stored endpoint and keys, and the screens are told to load again (a ViewEvent).
 */
public class ResetCacheUseCase extends UseCase<Request, ViewEvent> {
    private final IptvRepository repository;

    @Inject
    public ResetCacheUseCase(IptvRepository repository) {
        this.repository = repository;
    }

    @Override
    protected Single<ViewEvent> build(Request params) {
        return Single.fromCallable(() -> {
            repository.resetApiService();
            return new ViewEvent();
        });
    }
}
