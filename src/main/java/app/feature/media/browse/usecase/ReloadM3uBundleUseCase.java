/*
 * Refreshes a stored M3U bundle from its uri. The download and the database writes both run inside
 * the Single, on the io thread of UseCase.
 */
package app.feature.media.browse.usecase;

import com.app.data.repository.database.model.LocalM3uModel;

import java.util.ArrayList;

import javax.inject.Inject;

import app.data.local.LocalDataSource;
import io.reactivex.Single;

/**
 * Downloads an M3U bundle's playlist again and replaces its entries; gives 1 (reloaded), or -1 when
 * the playlist holds no entry (the old ones are kept).
 */
public class ReloadM3uBundleUseCase extends UseCase<BundleParams, Integer> {
    private final LocalDataSource localDataSource;
    private final M3uParser m3uParser;

    @Inject
    public ReloadM3uBundleUseCase(LocalDataSource localDataSource, M3uParser m3uParser) {
        this.localDataSource = localDataSource;
        this.m3uParser = m3uParser;
    }

    @Override
    protected Single<Integer> build(BundleParams params) {
        long bundleId = params.getBundleId();
        String uri = params.getUri();
        return Single.fromCallable(() -> {
            // A download or HTTP error throws out of the callable before any row is deleted, and
            // UseCase.run then posts state 2 with the error's message.
            ArrayList<LocalM3uModel> entries = m3uParser.download(uri, bundleId);
            if (entries.isEmpty()) {
                return -1;
            }
            // The old rows are removed first, so the stored set is exactly the new download with
            // no leftovers. Entries are then saved one at a time.
            localDataSource.deleteM3uEntries(bundleId);
            for (LocalM3uModel entry : entries) {
                localDataSource.saveM3uEntry(entry);
            }
            return 1;
        });
    }
}
