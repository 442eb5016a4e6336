/*
 * Stores saved bundles and their M3U entries in a Room database and converts the stored rows into
 * app models. The database is opened lazily: every query method calls openDatabase first, then
 * works through the bundle or M3U DAO. When the database or DAO is unavailable, each method
 * returns a fallback value (0, -1, null or an empty list) instead of throwing. closeDatabase drops
 * the instance, so the next query reopens it.
 */
package app.data.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.app.base.entity.AppResult;
import com.app.data.model.AppBundleModel;
import com.app.data.model.AppGroupModel;
import com.app.data.model.AppVideoModel;
import com.app.data.repository.database.AppDatabase;
import com.app.data.repository.database.model.LocalBundleModel;
import com.app.data.repository.database.model.LocalM3uModel;

import app.core.base.contract.BaseListItem;
import app.data.dao.BundleDao;
import app.data.dao.M3uDao;
import app.core.data.util.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class LocalDataSource implements BaseListItem {
    /**
     * Null until openDatabase succeeds and again after closeDatabase; every query method reads it
     * right after calling openDatabase.
     */
    public AppDatabase database;
    public final Context context;

    @Inject
    public LocalDataSource(Context context) {
        this.context = context;
    }

    /**
     * Repeated calls reuse the existing instance. A builder failure is only printed and leaves the
     * field null, which sends callers to their fallback values.
     */
    public final void openDatabase() {
        try {
            if (database == null) {
                database = Room.databaseBuilder(context, AppDatabase.class, "iptv_pro_db.db").build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field after closing lets the next openDatabase call build a fresh instance
     * instead of reusing a closed one.
     */
    public final void closeDatabase() {
        try {
            RoomDatabase roomDatabase = database;
            if (roomDatabase != null) {
                roomDatabase.close();
            }
            database = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the DAO's count of deleted rows, or 0 with no database, the same value as when
     * nothing matched.
     */
    public final int deleteBundle(long bundleId) {
        BundleDao bundleDao;
        openDatabase();
        AppDatabase appDatabase = database;
        if (appDatabase == null || (bundleDao = appDatabase.bundleDao()) == null) {
            return 0;
        }
        return bundleDao.deleteById(bundleId);
    }

    /**
     * Removes only the entries belonging to the bundle; the bundle row itself is removed
     * separately through deleteBundle.
     */
    public final int deleteM3uEntries(long bundleId) {
        M3uDao m3uDao;
        openDatabase();
        AppDatabase appDatabase = database;
        if (appDatabase == null || (m3uDao = appDatabase.m3uDao()) == null) {
            return 0;
        }
        return m3uDao.deleteByBundleId(bundleId);
    }

    public final LocalBundleModel findBundleByUri(String uri) {
        BundleDao bundleDao;
        openDatabase();
        AppDatabase appDatabase = database;
        if (appDatabase == null || (bundleDao = appDatabase.bundleDao()) == null) {
            return null;
        }
        return bundleDao.getByUri(uri);
    }

    public final ArrayList<AppBundleModel> getAllBundles() {
        BundleDao bundleDao;
        openDatabase();
        ArrayList<AppBundleModel> arrayList = new ArrayList<>();
        AppDatabase appDatabase = database;
        // A missing database or a null DAO result yields an empty list, never null.
        List<LocalBundleModel> all = (appDatabase == null || (bundleDao = appDatabase.bundleDao()) == null) ? null : bundleDao.getAll();
        if (all != null) {
            for (LocalBundleModel localBundleModel : all) {
                arrayList.add(localBundleModel.convertToBundle());
            }
        }
        return arrayList;
    }

    public final ArrayList<AppGroupModel> getGroupsByBundle(long bundleId) {
        M3uDao m3uDao;
        openDatabase();
        ArrayList<AppGroupModel> arrayList = new ArrayList<>();
        AppDatabase appDatabase = database;
        List<LocalM3uModel> groups = (appDatabase == null || (m3uDao = appDatabase.m3uDao()) == null) ? null : m3uDao.getGroups(bundleId);
        if (groups != null) {
            for (LocalM3uModel localM3uModel : groups) {
                // Entries whose conversion gives null are skipped, so the list can be shorter than
                // the DAO result.
                AppGroupModel convertToGroup = localM3uModel.convertToGroup();
                if (convertToGroup != null) {
                    arrayList.add(convertToGroup);
                }
            }
        }
        return arrayList;
    }

    /**
     * -1 marks an unavailable database, so it can be told apart from a real count of 0.
     */
    public final int countAllBundles() {
        BundleDao bundleDao;
        openDatabase();
        AppDatabase appDatabase = database;
        if (appDatabase == null || (bundleDao = appDatabase.bundleDao()) == null) {
            return -1;
        }
        return bundleDao.getCount();
    }

    // A group filter takes precedence over a keyword search; without either a plain page is loaded
    public final AppResult<AppVideoModel> searchMovies(long bundleId, int start, int limit, String keyword, String group) {
        List<LocalM3uModel> localM3uModels = null;
        M3uDao m3uDao;
        openDatabase();
        ArrayList<AppVideoModel> arrayList = new ArrayList<>();
        Logger.AppLogger.log("DCM", "=============>group=" + group + "===>bundleId=" + bundleId);
        // An empty string counts as absent for both group and keyword, so ("", "news") runs a
        // keyword search.
        if (group != null && group.length() > 0) {
            AppDatabase appDatabase = database;
            if (appDatabase != null && (m3uDao = appDatabase.m3uDao()) != null) {
                localM3uModels = m3uDao.getPageByGroup(bundleId, start, limit, group);
            }
        } else if (keyword != null && keyword.length() > 0) {
            AppDatabase appDatabase2 = database;
            if (appDatabase2 != null && (m3uDao = appDatabase2.m3uDao()) != null) {
                // The keyword is wrapped in SQL wildcards for a contains match; "news" becomes
                // "%news%".
                localM3uModels = m3uDao.searchPage(bundleId, start, limit, "%" + keyword + "%");
            }
        } else {
            AppDatabase appDatabase3 = database;
            if (appDatabase3 != null && (m3uDao = appDatabase3.m3uDao()) != null) {
                localM3uModels = m3uDao.getPage(bundleId, start, limit);
            }
        }
        if (localM3uModels != null) {
            for (LocalM3uModel localM3uModel : localM3uModels) {
                arrayList.add(localM3uModel.convertToMovie());
            }
        }
        // The result carries status 200 even when no database was available and the list is empty.
        AppResult<AppVideoModel> appResult = new AppResult<>(200, null, null, 6, null);
        appResult.setDatas(arrayList);
        return appResult;
    }

    /**
     * Returns the DAO's insert result, or -1 when no database is available.
     */
    public final long saveBundle(LocalBundleModel localBundleModel) {
        BundleDao bundleDao;
        openDatabase();
        AppDatabase appDatabase = database;
        if (appDatabase == null || (bundleDao = appDatabase.bundleDao()) == null) {
            return -1;
        }
        return bundleDao.insert(localBundleModel);
    }

    public final long saveM3uEntry(LocalM3uModel localM3uModel) {
        M3uDao m3uDao;
        openDatabase();
        AppDatabase appDatabase = database;
        if (appDatabase == null || (m3uDao = appDatabase.m3uDao()) == null) {
            return -1;
        }
        return m3uDao.insert(localM3uModel);
    }
}
