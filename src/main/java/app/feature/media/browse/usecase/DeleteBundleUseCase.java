/*
 * Deletes one bundle from local storage when the built Single runs on the io thread of UseCase,
 * and reports a fixed code to the sink.
 */
package app.feature.media.browse.usecase;

import javax.inject.Inject;

import app.data.local.LocalDataSource;
import io.reactivex.Single;

/**
 * Removes a saved bundle and its playlist entries; gives 2 (deleted).
 */
public class DeleteBundleUseCase extends UseCase<BundleParams, Integer> {
    private final LocalDataSource localDataSource;

    @Inject
    public DeleteBundleUseCase(LocalDataSource localDataSource) {
        this.localDataSource = localDataSource;
    }

    @Override
    protected Single<Integer> build(BundleParams params) {
        // Read now, so changes made to the params object after execute do not affect the deletion.
        long bundleId = params.getBundleId();
        return Single.fromCallable(() -> {
            // Both calls delete (see LocalDataSource): the bundle's row, then its entries.
            localDataSource.deleteBundle(bundleId);
            localDataSource.deleteM3uEntries(bundleId);
            return 2;
        });
    }
}
