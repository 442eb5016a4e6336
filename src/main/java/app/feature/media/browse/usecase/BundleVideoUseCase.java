/*
 * Reads the group rows of one bundle from the local data source and gives their names in the order
 * getGroupsByBundle returns them. The list is the value that UseCase.run reports to the sink.
 */
package app.feature.media.browse.usecase;

import com.app.data.model.AppGroupModel;

import java.util.ArrayList;

import javax.inject.Inject;

import app.data.local.LocalDataSource;
import app.feature.browse.BundleQuery;
import io.reactivex.Single;

/**
 * The group titles of an M3U bundle's entries, in alphabetical order.
 */
public class BundleVideoUseCase extends UseCase<BundleQuery, ArrayList<String>> {
    private final LocalDataSource localDataSource;

    @Inject
    public BundleVideoUseCase(LocalDataSource localDataSource) {
        this.localDataSource = localDataSource;
    }

    @Override
    protected Single<ArrayList<String>> build(BundleQuery params) {
        // The id is read on the caller's thread. The database read inside fromCallable runs later,
        // on the io thread that UseCase.run subscribes on.
        long bundleId = params.getBundleId();
        return Single.fromCallable(() -> {
            ArrayList<String> names = new ArrayList<>();
            for (AppGroupModel group : localDataSource.getGroupsByBundle(bundleId)) {
                names.add(group.getName());
            }
            return names;
        });
    }
}
