/*
 * Reads and writes rows of the m3u_movies table through a RoomDatabase supplied by the caller;
 * each row is tied to a bundle through bundle_id. The constructor prepares a reusable insert
 * adapter and a delete-by-bundle statement. insert and deleteByBundleId borrow these and run them
 * inside their own transactions. The four read methods bind their arguments into a pooled query,
 * map each cursor row to a LocalM3uModel by column name, and free the cursor and query in a
 * finally block. Three of them page through entries highest id first using SQLite's LIMIT offset,
 * count form, so the next page begins at start + limit.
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

import com.app.data.repository.database.model.LocalM3uModel;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO implementation for the {@code m3u_movies} table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class M3uDaoImpl implements M3uDao {
  // Database given to the constructor; both statement helpers are bound to it.
  public final RoomDatabase __db;

  // Pairs the insert SQL with the per-field binding of a LocalM3uModel; insert runs it.
  public final EntityInsertionAdapter<LocalM3uModel> __insertionAdapterOfLocalM3uModel;

  // Delete statement reused across deleteByBundleId calls through acquire and release.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByBundleId;

  public M3uDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalM3uModel = new EntityInsertionAdapter<LocalM3uModel>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT throws on a constraint conflict instead of replacing a row. nullif(?, 0)
        // sends an id of 0 as NULL, so an entry whose id is still 0 is inserted without an
        // explicit key.
        return "INSERT OR ABORT INTO `m3u_movies` (`id`,`name`,`img`,`uri`,`group_title`,`duration`,`bundle_id`,`created_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalM3uModel value) {
        // Binding positions must follow the column list in createQuery(); position 1 is the id.
        stmt.bindLong(1, value.getId());
        // Missing text fields are stored as SQL NULL, and the read methods get them back as null
        // from getString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImg());
        }
        if (value.getUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUri());
        }
        if (value.getGroup() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroup());
        }
        // Duration is bound as a long but read back with getInt; bundle_id is bound and read as a
        // long.
        stmt.bindLong(6, value.getDuration());
        // bundle_id is the column that every read method and deleteByBundleId filter on.
        stmt.bindLong(7, value.getBundleId());
        // The creation date is stored as the text the model holds; nothing here parses or formats
        // it.
        if (value.getCreatedDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatedDate());
        }
      }
    };
    this.__preparedStmtOfDeleteByBundleId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM m3u_movies WHERE bundle_id =?";
        return _query;
      }
    };
  }

  // Returns the row id SQLite gives the new entry; a failed insert leaves no row because the
  // transaction ends without being marked successful.
  @Override
  public long insert(LocalM3uModel entry) {
    __db.assertNotSuspendingTransaction();
    // the insert runs inside a database transaction
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLocalM3uModel.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The finally block runs whether the insert succeeds or throws; setTransactionSuccessful() is
      // reached only on success.
      __db.endTransaction();
    }
  }

  // Removes every entry with the given bundle_id in one statement and returns how many went, which
  // is 0 when the bundle has none.
  @Override
  public int deleteByBundleId(long bundleId) {
    __db.assertNotSuspendingTransaction();
    // The borrowed statement is bound before the transaction opens and is handed back in the
    // finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBundleId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, bundleId);
    // the delete runs inside a database transaction
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // release(_stmt) runs on every path, after endTransaction(), even when the delete throws.
      __preparedStmtOfDeleteByBundleId.release(_stmt);
    }
  }

  // Returns one page of a bundle's entries, highest id first. SQLite reads limit ?, ? as offset
  // then count, so start = 20 and limit = 10 skip the first 20 matching rows and return at most
  // the next 10. A page past the end gives an empty list.
  @Override
  public List<LocalM3uModel> getPage(long bundleId, int start, int limit) {
    final String _sql = "SELECT * FROM m3u_movies where bundle_id =? order by id DESC limit ?, ?";
    // 3 is the number of bind slots; each position set below must follow the order of ? in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bundleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    // In SQLite a negative count removes the upper bound, so limit = -1 returns every row after
    // start.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so a renamed or dropped column throws here before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImg = CursorUtil.getColumnIndexOrThrow(_cursor, "img");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group_title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_id");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final List<LocalM3uModel> _result = new ArrayList<LocalM3uModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalM3uModel _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImg;
        _tmpImg = _cursor.getString(_cursorIndexOfImg);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final String _tmpGroup;
        _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final long _tmpBundleId;
        _tmpBundleId = _cursor.getLong(_cursorIndexOfBundleId);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        // The constructor leaves out the id, so the id is read and set afterwards.
        _item = new LocalM3uModel(_tmpName,_tmpImg,_tmpUri,_tmpGroup,_tmpDuration,_tmpBundleId,_tmpCreatedDate);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Pages the same way as getPage, but only through entries whose group_title equals groupTitle
  // exactly. A null groupTitle binds NULL, and group_title = NULL never matches, so the result is
  // empty.
  @Override
  public List<LocalM3uModel> getPageByGroup(long bundleId, int start, int limit, String groupTitle) {
    final String _sql = "SELECT * FROM m3u_movies where group_title =? and bundle_id =? order by id DESC limit ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Position 1 is the group because group_title comes first in the WHERE clause; bundleId,
    // offset and count follow.
    if (groupTitle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupTitle);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, bundleId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, start);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImg = CursorUtil.getColumnIndexOrThrow(_cursor, "img");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group_title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_id");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final List<LocalM3uModel> _result = new ArrayList<LocalM3uModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalM3uModel _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImg;
        _tmpImg = _cursor.getString(_cursorIndexOfImg);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final String _tmpGroup;
        _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final long _tmpBundleId;
        _tmpBundleId = _cursor.getLong(_cursorIndexOfBundleId);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item = new LocalM3uModel(_tmpName,_tmpImg,_tmpUri,_tmpGroup,_tmpDuration,_tmpBundleId,_tmpCreatedDate);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pages through a bundle's entries whose name or group_title matches the LIKE pattern, highest
  // id first. The pattern is used as given, so a substring match needs % around it: '%news%' finds
  // 'World News', and because SQLite's LIKE ignores ASCII case by default it also finds 'NEWS 24'.
  // A null pattern matches nothing.
  @Override
  public List<LocalM3uModel> searchPage(long bundleId, int start, int limit, String search) {
    final String _sql = "SELECT * FROM m3u_movies where (name like ? or group_title like ?) and bundle_id =? order by id DESC limit ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // One search value fills both LIKE slots, one for name and one for group_title; the
    // parentheses make the bundle_id condition apply to both alternatives.
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 2;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    // Positions 3 to 5 follow the SQL: bundle id, then offset, then count.
    _argIndex = 3;
    _statement.bindLong(_argIndex, bundleId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, start);
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImg = CursorUtil.getColumnIndexOrThrow(_cursor, "img");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group_title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_id");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final List<LocalM3uModel> _result = new ArrayList<LocalM3uModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalM3uModel _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImg;
        _tmpImg = _cursor.getString(_cursorIndexOfImg);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final String _tmpGroup;
        _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final long _tmpBundleId;
        _tmpBundleId = _cursor.getLong(_cursorIndexOfBundleId);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item = new LocalM3uModel(_tmpName,_tmpImg,_tmpUri,_tmpGroup,_tmpDuration,_tmpBundleId,_tmpCreatedDate);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one entry for each distinct non-empty group_title in the bundle, sorted by title.
  // group_title != '' also drops NULL titles, because a comparison with NULL is never true. For
  // rows titled Sports, Sports and News the result holds two models, News then Sports. Their other
  // fields come from one row of each group that SQLite picks, so they describe only that row.
  @Override
  public List<LocalM3uModel> getGroups(long bundleId) {
    final String _sql = "SELECT * FROM m3u_movies where bundle_id =? and group_title !='' GROUP BY group_title order by group_title ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bundleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImg = CursorUtil.getColumnIndexOrThrow(_cursor, "img");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group_title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_id");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      // Sized to the number of distinct groups the query produced.
      final List<LocalM3uModel> _result = new ArrayList<LocalM3uModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalM3uModel _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImg;
        _tmpImg = _cursor.getString(_cursorIndexOfImg);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final String _tmpGroup;
        _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final long _tmpBundleId;
        _tmpBundleId = _cursor.getLong(_cursorIndexOfBundleId);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item = new LocalM3uModel(_tmpName,_tmpImg,_tmpUri,_tmpGroup,_tmpDuration,_tmpBundleId,_tmpCreatedDate);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
