/*
 * Reads and writes rows of the bundles table through a RoomDatabase supplied by the caller,
 * turning each row into a LocalBundleModel and back. The constructor prepares two reusable
 * statements, one for insert and one for delete-by-id. insert and deleteById borrow these and run
 * them inside their own transactions. The three read methods each take a pooled query, run it
 * through DBUtil, map cursor columns by name, and free the cursor and query in a finally block.
 * Every method calls assertNotSuspendingTransaction before it reaches the database.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.data.repository.database.model.LocalBundleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO implementation for the {@code bundles} table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BundleDaoImpl implements BundleDao {
  // Database given to the constructor; both statement helpers below are bound to it.
  public final RoomDatabase __db;

  // Pairs the insert SQL with the per-field binding of a LocalBundleModel; insert runs it.
  public final EntityInsertionAdapter<LocalBundleModel> __insertionAdapterOfLocalBundleModel;

  // Delete-by-id statement that deleteById acquires, binds and releases on each call, so the same
  // SQL is reused across calls.
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public BundleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery() and the positions bound in bind() must stay in step; adding,
    // removing or reordering a column means changing both.
    this.__insertionAdapterOfLocalBundleModel = new EntityInsertionAdapter<LocalBundleModel>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict, such as a duplicate key, throw instead of
        // replacing the row. nullif(?, 0) sends an id of 0 as NULL, so a model whose id is still 0
        // is inserted without an explicit key.
        return "INSERT OR ABORT INTO `bundles` (`id`,`name`,`uri`,`api_key`,`sha1`,`is_m3u8`,`version_code`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          LocalBundleModel value) {
        stmt.bindLong(1, value.getId());
        // A missing name, uri, api key or sha1 is stored as SQL NULL, and getString in the queries
        // below returns it as null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUri());
        }
        if (value.getApiKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getApiKey());
        }
        if (value.getSha1() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSha1());
        }
        // The flag is stored as a number and read back with getInt.
        stmt.bindLong(6, value.isM3u());
        stmt.bindLong(7, value.getVersionCode());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bundles WHERE id =?";
        return _query;
      }
    };
  }

  // Returns the row id SQLite gives the new row. On a constraint failure the exception propagates
  // and endTransaction rolls the insert back.
  @Override
  public long insert(LocalBundleModel bundle) {
    __db.assertNotSuspendingTransaction();
    // the insert runs inside a database transaction
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLocalBundleModel.insertAndReturnId(bundle);
      // setTransactionSuccessful() is reached only when the insert returns without throwing.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(long id) {
    __db.assertNotSuspendingTransaction();
    // The borrowed statement is bound before the transaction opens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // the delete runs inside a database transaction
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 when no row has that id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // release(_stmt) runs on every path, after endTransaction(), even when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Loads every bundle, highest id first, into a new list; an empty table gives an empty list
  // rather than null.
  @Override
  public List<LocalBundleModel> getAll() {
    final String _sql = "SELECT * FROM bundles order by id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null means there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the order of SELECT * does not matter, but a renamed or
      // dropped column throws here before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "api_key");
      final int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
      final int _cursorIndexOfIsM3u = CursorUtil.getColumnIndexOrThrow(_cursor, "is_m3u8");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
      final List<LocalBundleModel> _result = new ArrayList<LocalBundleModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalBundleModel _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final String _tmpApiKey;
        _tmpApiKey = _cursor.getString(_cursorIndexOfApiKey);
        final String _tmpSha1;
        _tmpSha1 = _cursor.getString(_cursorIndexOfSha1);
        final int _tmpIsM3u;
        _tmpIsM3u = _cursor.getInt(_cursorIndexOfIsM3u);
        final int _tmpVersionCode;
        _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
        // The constructor takes no id, so the key is read separately and set afterwards; without
        // setId the model would not carry its stored key.
        _item = new LocalBundleModel(_tmpName,_tmpUri,_tmpApiKey,_tmpSha1,_tmpIsM3u,_tmpVersionCode);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first bundle whose uri equals the argument, or null when none matches; limit 1
  // keeps one row even if several share a uri. A null argument binds NULL, and uri = NULL is never
  // true in SQL, so it also gives null.
  @Override
  public LocalBundleModel getByUri(String uri) {
    final String _sql = "SELECT * FROM bundles WHERE uri =? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uri == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uri);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "api_key");
      final int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
      final int _cursorIndexOfIsM3u = CursorUtil.getColumnIndexOrThrow(_cursor, "is_m3u8");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
      final LocalBundleModel _result;
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final String _tmpApiKey;
        _tmpApiKey = _cursor.getString(_cursorIndexOfApiKey);
        final String _tmpSha1;
        _tmpSha1 = _cursor.getString(_cursorIndexOfSha1);
        final int _tmpIsM3u;
        _tmpIsM3u = _cursor.getInt(_cursorIndexOfIsM3u);
        final int _tmpVersionCode;
        _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
        _result = new LocalBundleModel(_tmpName,_tmpUri,_tmpApiKey,_tmpSha1,_tmpIsM3u,_tmpVersionCode);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // COUNT(id) counts rows with a non-null id. An aggregate always yields one row, so an empty
  // table already reads 0 from column 0, and the else branch is only a fallback.
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(id) FROM bundles";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
