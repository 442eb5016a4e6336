package app.data.dao;

import android.database.Cursor;

import c.u.i_2;
import c.u.l_2;
import c.u.o;
import c.w.a.f_2;

import com.app.data.repository.database.model.LocalM3uModel;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO implementation for the {@code m3u_movies} table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class M3uDaoImpl implements M3uDao {
  public final i_2 __db;

  public final c.u.b_2<LocalM3uModel> __insertionAdapterOfLocalM3uModel;

  public final o __preparedStmtOfDeleteByBundleId;

  public M3uDaoImpl(i_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalM3uModel = new c.u.b_2<LocalM3uModel>(__db) {
      @Override
      public String d() {
        // Same nullif rule as for bundles: an id of 0 is stored as NULL. created_date is written
        // as text.
        return "INSERT OR ABORT INTO `m3u_movies` (`id`,`name`,`img`,`uri`,`group_title`,`duration`,`bundle_id`,`created_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void g(f_2 stmt, LocalM3uModel value) {
        // Binding positions must follow the column list in d(); position 1 is the id.
        stmt.K(1, value.getId());
        if (value.getName() == null) {
          stmt.a0(2);
        } else {
          stmt.p(2, value.getName());
        }
        if (value.getImg() == null) {
          stmt.a0(3);
        } else {
          stmt.p(3, value.getImg());
        }
        if (value.getUri() == null) {
          stmt.a0(4);
        } else {
          stmt.p(4, value.getUri());
        }
        if (value.getGroup() == null) {
          stmt.a0(5);
        } else {
          stmt.p(5, value.getGroup());
        }
        // Positions 6 and 7 match duration and bundle_id; changing the column list shifts them.
        stmt.K(6, value.getDuration());
        stmt.K(7, value.getBundleId());
        if (value.getCreatedDate() == null) {
          stmt.a0(8);
        } else {
          stmt.p(8, value.getCreatedDate());
        }
      }
    };
    this.__preparedStmtOfDeleteByBundleId = new o(__db) {
      @Override
      public String d() {
        // Removes every movie that belongs to one bundle in a single statement.
        final String _query = "DELETE  FROM m3u_movies WHERE bundle_id =?";
        return _query;
      }
    };
  }

  @Override
  public long insert(LocalM3uModel bundle) {
    __db.b();
    // the insert runs inside a database transaction
    __db.c();
    try {
      long _result = __insertionAdapterOfLocalM3uModel.i(bundle);
      __db.s();
      return _result;
    } finally {
      // The finally block runs whether the insert succeeds or throws; s() is reached only on
      // success.
      __db.h();
    }
  }

  @Override
  public int deleteByBundleId(long bundleId) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfDeleteByBundleId.a();
    int _argIndex = 1;
    _stmt.K(_argIndex, bundleId);
    // the delete runs inside a database transaction
    __db.c();
    try {
      final int _result = _stmt.s();
      __db.s();
      return _result;
    } finally {
      __db.h();
      // f(_stmt) runs on every path, after h(), even when the delete throws.
      __preparedStmtOfDeleteByBundleId.f(_stmt);
    }
  }

  @Override
  public List<LocalM3uModel> getPage(long bundleId, int start, int limit) {
    // In SQLite, "LIMIT ?, ?" takes the offset first and the count second. For example, start=20
    // and limit=10 give the 21st to 30th rows in id-descending order. A negative limit removes the
    // upper bound.
    final String _sql = "SELECT * FROM m3u_movies where bundle_id =? order by id DESC limit ?, ?";
    final l_2 _statement = l_2.n(_sql, 3);
    int _argIndex = 1;
    // Placeholders are filled in SQL order: bundle id, then offset, then count.
    _statement.K(_argIndex, bundleId);
    _argIndex = 2;
    _statement.K(_argIndex, start);
    _argIndex = 3;
    _statement.K(_argIndex, limit);
    __db.b();
    final Cursor _cursor = c.u.r.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = c.u.r.b_2.b(_cursor, "id");
      final int _cursorIndexOfName = c.u.r.b_2.b(_cursor, "name");
      final int _cursorIndexOfImg = c.u.r.b_2.b(_cursor, "img");
      final int _cursorIndexOfUri = c.u.r.b_2.b(_cursor, "uri");
      final int _cursorIndexOfGroup = c.u.r.b_2.b(_cursor, "group_title");
      final int _cursorIndexOfDuration = c.u.r.b_2.b(_cursor, "duration");
      final int _cursorIndexOfBundleId = c.u.r.b_2.b(_cursor, "bundle_id");
      final int _cursorIndexOfCreatedDate = c.u.r.b_2.b(_cursor, "created_date");
      // Pre-sized to the row count of this page.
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
        // The constructor takes no id, so the id is set afterward from its own column.
        _item = new LocalM3uModel(_tmpName,_tmpImg,_tmpUri,_tmpGroup,_tmpDuration,_tmpBundleId,_tmpCreatedDate);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.I();
    }
  }

  @Override
  public List<LocalM3uModel> getPageByGroup(long bundleId, int start, int limit, String groupTitle) {
    // group_title is the first placeholder here, so positions differ from getPage.
    final String _sql = "SELECT * FROM m3u_movies where group_title =? and bundle_id =? order by id DESC limit ?, ?";
    final l_2 _statement = l_2.n(_sql, 4);
    int _argIndex = 1;
    // A null group title makes "group_title = NULL", which matches no row, so the page is empty.
    if (groupTitle == null) {
      _statement.a0(_argIndex);
    } else {
      _statement.p(_argIndex, groupTitle);
    }
    _argIndex = 2;
    _statement.K(_argIndex, bundleId);
    _argIndex = 3;
    _statement.K(_argIndex, start);
    _argIndex = 4;
    _statement.K(_argIndex, limit);
    __db.b();
    final Cursor _cursor = c.u.r.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = c.u.r.b_2.b(_cursor, "id");
      final int _cursorIndexOfName = c.u.r.b_2.b(_cursor, "name");
      final int _cursorIndexOfImg = c.u.r.b_2.b(_cursor, "img");
      final int _cursorIndexOfUri = c.u.r.b_2.b(_cursor, "uri");
      final int _cursorIndexOfGroup = c.u.r.b_2.b(_cursor, "group_title");
      final int _cursorIndexOfDuration = c.u.r.b_2.b(_cursor, "duration");
      final int _cursorIndexOfBundleId = c.u.r.b_2.b(_cursor, "bundle_id");
      final int _cursorIndexOfCreatedDate = c.u.r.b_2.b(_cursor, "created_date");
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
      _statement.I();
    }
  }

  @Override
  public List<LocalM3uModel> searchPage(long bundleId, int start, int limit, String search) {
    // The same search string fills both LIKE placeholders. Without % or _ it matches only a whole
    // name or title, case-insensitively for ASCII letters.
    final String _sql = "SELECT * FROM m3u_movies where (name like ? or group_title like ?) and bundle_id =? order by id DESC limit ?, ?";
    final l_2 _statement = l_2.n(_sql, 5);
    int _argIndex = 1;
    // A null search makes both LIKE tests NULL, so no row is returned.
    if (search == null) {
      _statement.a0(_argIndex);
    } else {
      _statement.p(_argIndex, search);
    }
    _argIndex = 2;
    if (search == null) {
      _statement.a0(_argIndex);
    } else {
      _statement.p(_argIndex, search);
    }
    // The bundle id, offset and count follow the two search placeholders.
    _argIndex = 3;
    _statement.K(_argIndex, bundleId);
    _argIndex = 4;
    _statement.K(_argIndex, start);
    _argIndex = 5;
    _statement.K(_argIndex, limit);
    __db.b();
    final Cursor _cursor = c.u.r.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = c.u.r.b_2.b(_cursor, "id");
      final int _cursorIndexOfName = c.u.r.b_2.b(_cursor, "name");
      final int _cursorIndexOfImg = c.u.r.b_2.b(_cursor, "img");
      final int _cursorIndexOfUri = c.u.r.b_2.b(_cursor, "uri");
      final int _cursorIndexOfGroup = c.u.r.b_2.b(_cursor, "group_title");
      final int _cursorIndexOfDuration = c.u.r.b_2.b(_cursor, "duration");
      final int _cursorIndexOfBundleId = c.u.r.b_2.b(_cursor, "bundle_id");
      final int _cursorIndexOfCreatedDate = c.u.r.b_2.b(_cursor, "created_date");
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
      _statement.I();
    }
  }

  @Override
  public List<LocalM3uModel> getGroups(long bundleId) {
    // group_title != '' drops both empty and NULL titles, because comparing NULL yields NULL. With
    // SELECT * and GROUP BY, SQLite returns one row per title and takes the other columns from one
    // of that title's rows, so only group_title is meaningful per item.
    final String _sql = "SELECT * FROM m3u_movies where bundle_id =? and group_title !='' GROUP BY group_title order by group_title ASC";
    final l_2 _statement = l_2.n(_sql, 1);
    int _argIndex = 1;
    // Only the bundle id is bound; titles are compared across that bundle's rows alone.
    _statement.K(_argIndex, bundleId);
    __db.b();
    final Cursor _cursor = c.u.r.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = c.u.r.b_2.b(_cursor, "id");
      final int _cursorIndexOfName = c.u.r.b_2.b(_cursor, "name");
      final int _cursorIndexOfImg = c.u.r.b_2.b(_cursor, "img");
      final int _cursorIndexOfUri = c.u.r.b_2.b(_cursor, "uri");
      final int _cursorIndexOfGroup = c.u.r.b_2.b(_cursor, "group_title");
      final int _cursorIndexOfDuration = c.u.r.b_2.b(_cursor, "duration");
      final int _cursorIndexOfBundleId = c.u.r.b_2.b(_cursor, "bundle_id");
      final int _cursorIndexOfCreatedDate = c.u.r.b_2.b(_cursor, "created_date");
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
        // Each item in this list carries one distinct title, in ascending order.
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
      // Both release steps run even if building an item throws.
      _statement.I();
    }
  }
}
