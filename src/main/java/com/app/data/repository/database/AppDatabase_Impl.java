/*
 * Gives Room the concrete database: an open helper whose delegate creates, validates and drops the
 * bundles and m3u_movies tables, an invalidation tracker over both, a bulk wipe, and lazily built
 * DAOs. createAllTables runs on a new file, and onOpen runs on every open. The identity hash is
 * written into room_master_table and passed as both the current and the legacy hash, so Room
 * refuses a file that stores any other value.
 */
package com.app.data.repository.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.BundleDao;
import app.data.dao.BundleDaoImpl;
import app.data.dao.M3uDao;
import app.data.dao.M3uDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand the way room-compiler 2.2.5 generates it: Room.databaseBuilder(...).build()
 * loads this class by name. The tables match the SQL of BundleDaoImpl and M3uDaoImpl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Changing this string while the version stays 1 makes every existing database fail the identity
  // check on open.
  private static final String IDENTITY_HASH = "iptv-bundles-m3u-v1";

  private volatile BundleDao _bundleDao;

  private volatile M3uDao _m3uDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is schema version 1; raising it means Room runs a migration or, if destructive
    // fallback is allowed, dropAllTables followed by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps ids rising and never reuses a deleted row's id; column names, types
        // and NOT NULL flags must match the TableInfo in onValidateSchema exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bundles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `uri` TEXT, `api_key` TEXT, `sha1` TEXT, `is_m3u8` INTEGER NOT NULL, `version_code` INTEGER NOT NULL)");
        // No foreign key ties bundle_id to bundles, so deleting a bundle row removes none of its
        // entries at the SQLite level.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `m3u_movies` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `img` TEXT, `uri` TEXT, `group_title` TEXT, `duration` INTEGER NOT NULL, `bundle_id` INTEGER NOT NULL, `created_date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps one hash row; the hash is spliced into the SQL, so
        // it must contain no quote.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only drops; during a destructive migration Room then calls createAllTables, and
        // registered callbacks learn the old data is gone.
        _db.execSQL("DROP TABLE IF EXISTS `bundles`");
        _db.execSQL("DROP TABLE IF EXISTS `m3u_movies`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is recorded first, then tracking is set up on it, and callbacks run last,
        // so they see a fully open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, not-null, primary-key position (1 for id, 0
        // otherwise) and default; the map capacity is the column count.
        final HashMap<String, TableInfo.Column> _columnsBundles = new HashMap<String, TableInfo.Column>(7);
        _columnsBundles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundles.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundles.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundles.put("api_key", new TableInfo.Column("api_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundles.put("sha1", new TableInfo.Column("sha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundles.put("is_m3u8", new TableInfo.Column("is_m3u8", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundles.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoBundles = new TableInfo("bundles", _columnsBundles, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read describes the live table, and equals compares columns, foreign keys and
        // indices, so any drift from the CREATE statement fails with both forms in the message.
        final TableInfo _existingBundles = TableInfo.read(_db, "bundles");
        if (! _infoBundles.equals(_existingBundles)) {
          return new RoomOpenHelper.ValidationResult(false, "bundles(LocalBundleModel).\n"
                  + " Expected:\n" + _infoBundles + "\n"
                  + " Found:\n" + _existingBundles);
        }
        final HashMap<String, TableInfo.Column> _columnsM3uMovies = new HashMap<String, TableInfo.Column>(8);
        _columnsM3uMovies.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3uMovies.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3uMovies.put("img", new TableInfo.Column("img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3uMovies.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3uMovies.put("group_title", new TableInfo.Column("group_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3uMovies.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3uMovies.put("bundle_id", new TableInfo.Column("bundle_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3uMovies.put("created_date", new TableInfo.Column("created_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoM3uMovies = new TableInfo("m3u_movies", _columnsM3uMovies, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingM3uMovies = TableInfo.read(_db, "m3u_movies");
        if (! _infoM3uMovies.equals(_existingM3uMovies)) {
          return new RoomOpenHelper.ValidationResult(false, "m3u_movies(LocalM3uModel).\n"
                  + " Expected:\n" + _infoM3uMovies + "\n"
                  + " Found:\n" + _existingM3uMovies);
        }
        // A false result above makes Room throw instead of opening, and m3u_movies is only checked
        // once bundles has passed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Watches only these two tables; there are no FTS shadow tables or views, so both maps stay
    // empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bundles","m3u_movies");
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if the second fails the first is rolled back too.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `bundles`");
      _db.execSQL("DELETE FROM `m3u_movies`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a full WAL checkpoint folds the log into the main file and VACUUM
      // then shrinks it; VACUUM fails inside a transaction, hence the check for a caller's
      // still-open one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BundleDao bundleDao() {
    // Double-checked lazy init: the volatile read skips the lock once the field is set, and the
    // null check under the lock stops two threads from each building a DAO.
    if (_bundleDao != null) {
      return _bundleDao;
    } else {
      synchronized(this) {
        if(_bundleDao == null) {
          _bundleDao = new BundleDaoImpl(this);
        }
        return _bundleDao;
      }
    }
  }

  @Override
  public M3uDao m3uDao() {
    // Same lazy pattern as bundleDao, locking on the same database instance.
    if (_m3uDao != null) {
      return _m3uDao;
    } else {
      synchronized(this) {
        if(_m3uDao == null) {
          _m3uDao = new M3uDaoImpl(this);
        }
        return _m3uDao;
      }
    }
  }
}
