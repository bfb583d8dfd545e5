package com.kwai.yoda.store.db.offline;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.kwai.yoda.util.ManifestContentConverter;
import com.kwai.yoda.util.StringMapConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's implementation of {@link OfflinePackageMatchDao} over the
 * `yoda_offline_package_match_info` table, which YodaDatabase_Impl creates. The manifest's content
 * map and the CDN file map are stored as JSON.
 */
public final class OfflinePackageMatchDao_Impl implements OfflinePackageMatchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OfflinePackageMatchInfo> __insertionAdapterOfOfflinePackageMatchInfo;

  private final ManifestContentConverter __manifestContentConverter = new ManifestContentConverter();

  private final StringMapConverter __stringMapConverter = new StringMapConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDelCode;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDelCodeAndTimeById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateInstallMode;

  public OfflinePackageMatchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflinePackageMatchInfo = new EntityInsertionAdapter<OfflinePackageMatchInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `yoda_offline_package_match_info` (`hyId`,`loadType`,`version`,`packageType`,"
            + "`installMode`,`fileCount`,`size`,`isImportant`,`isCommon`,`contentJson`,`domainFileJson`,`md5`,"
            + "`delCode`,`delTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflinePackageMatchInfo value) {
        bindString(stmt, 1, value.hyId);
        stmt.bindLong(2, value.loadType);
        stmt.bindLong(3, value.version);
        stmt.bindLong(4, value.packageType);
        stmt.bindLong(5, value.installMode);
        stmt.bindLong(6, value.fileCount);
        stmt.bindLong(7, value.size);
        stmt.bindLong(8, value.isImportant ? 1 : 0);
        stmt.bindLong(9, value.isCommon ? 1 : 0);
        bindString(stmt, 10, __manifestContentConverter.toJson(value.contentMap));
        bindString(stmt, 11, __stringMapConverter.toJson(value.domainFileMap));
        bindString(stmt, 12, value.md5);
        bindString(stmt, 13, value.delCode);
        if (value.delTime == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.delTime);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from yoda_offline_package_match_info";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from yoda_offline_package_match_info where hyId = ?";
      }
    };
    this.__preparedStmtOfUpdateDelCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE yoda_offline_package_match_info SET delCode = ? WHERE hyId = ?";
      }
    };
    this.__preparedStmtOfUpdateDelCodeAndTimeById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE yoda_offline_package_match_info SET delCode = ?, delTime = ? WHERE hyId = ?";
      }
    };
    this.__preparedStmtOfUpdateInstallMode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE yoda_offline_package_match_info SET installMode = ? WHERE hyId = ?";
      }
    };
  }

  static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /** Runs a shared update or delete statement in a transaction, its arguments bound in order. */
  private void execute(SharedSQLiteStatement statement, Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    bindAll(_stmt, 1, args);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  /** Runs "prefix (?,…) " for the ids, the leading arguments bound first and the ids after them. */
  private void executeIn(String prefix, List<String> ids, Object... leading) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(prefix).append("(");
    StringUtil.appendPlaceholders(_stringBuilder, ids == null ? 0 : ids.size());
    _stringBuilder.append(")");
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = bindAll(_stmt, 1, leading);
    if (ids != null) {
      for (String _item : ids) {
        bindString(_stmt, _argIndex++, _item);
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private static int bindAll(SupportSQLiteStatement stmt, int index, Object... args) {
    for (Object arg : args) {
      if (arg == null) {
        stmt.bindNull(index);
      } else if (arg instanceof Number) {
        stmt.bindLong(index, ((Number) arg).longValue());
      } else {
        stmt.bindString(index, arg.toString());
      }
      index++;
    }
    return index;
  }

  private List<OfflinePackageMatchInfo> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHyId = CursorUtil.getColumnIndexOrThrow(_cursor, "hyId");
      final int _cursorIndexOfLoadType = CursorUtil.getColumnIndexOrThrow(_cursor, "loadType");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfPackageType = CursorUtil.getColumnIndexOrThrow(_cursor, "packageType");
      final int _cursorIndexOfInstallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "installMode");
      final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fileCount");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfIsImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "isImportant");
      final int _cursorIndexOfIsCommon = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommon");
      final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "contentJson");
      final int _cursorIndexOfDomainFileJson = CursorUtil.getColumnIndexOrThrow(_cursor, "domainFileJson");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfDelCode = CursorUtil.getColumnIndexOrThrow(_cursor, "delCode");
      final int _cursorIndexOfDelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "delTime");
      final List<OfflinePackageMatchInfo> _result = new ArrayList<OfflinePackageMatchInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfflinePackageMatchInfo _item = new OfflinePackageMatchInfo(_cursor.getString(_cursorIndexOfHyId));
        _item.loadType = _cursor.getInt(_cursorIndexOfLoadType);
        _item.version = _cursor.getInt(_cursorIndexOfVersion);
        _item.packageType = _cursor.getInt(_cursorIndexOfPackageType);
        _item.installMode = _cursor.getInt(_cursorIndexOfInstallMode);
        _item.fileCount = _cursor.getLong(_cursorIndexOfFileCount);
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        _item.isImportant = _cursor.getInt(_cursorIndexOfIsImportant) != 0;
        _item.isCommon = _cursor.getInt(_cursorIndexOfIsCommon) != 0;
        _item.contentMap = __manifestContentConverter.fromJson(_cursor.getString(_cursorIndexOfContentJson));
        _item.domainFileMap = __stringMapConverter.fromJson(_cursor.getString(_cursorIndexOfDomainFileJson));
        _item.md5 = _cursor.getString(_cursorIndexOfMd5);
        _item.delCode = _cursor.getString(_cursorIndexOfDelCode);
        _item.delTime = _cursor.isNull(_cursorIndexOfDelTime) ? null : _cursor.getLong(_cursorIndexOfDelTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OfflinePackageMatchInfo> getAll() {
    return query(RoomSQLiteQuery.acquire("select * from yoda_offline_package_match_info", 0));
  }

  @Override
  public void insert(OfflinePackageMatchInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflinePackageMatchInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    execute(__preparedStmtOfDeleteAll);
  }

  @Override
  public void deleteById(String id) {
    execute(__preparedStmtOfDeleteById, id);
  }

  @Override
  public void deleteByIds(List<String> ids) {
    executeIn("DELETE FROM yoda_offline_package_match_info WHERE hyId IN ", ids);
  }

  @Override
  public void updateDelCode(String hyId, String delCode) {
    execute(__preparedStmtOfUpdateDelCode, delCode, hyId);
  }

  @Override
  public void updateDelCodeAndTimeById(String hyId, String delCode, long delTime) {
    execute(__preparedStmtOfUpdateDelCodeAndTimeById, delCode, delTime, hyId);
  }

  @Override
  public void updateDelCodeByIds(List<String> hyIds, String delCode) {
    executeIn("UPDATE yoda_offline_package_match_info SET delCode = ? WHERE hyId IN ", hyIds, delCode);
  }

  @Override
  public void updateDelCodeAndTimeByIds(List<String> hyIds, String delCode, long delTime) {
    executeIn("UPDATE yoda_offline_package_match_info SET delCode = ?, delTime = ? WHERE hyId IN ", hyIds,
        delCode, delTime);
  }

  @Override
  public void updateInstallMode(String hyId, int installMode) {
    execute(__preparedStmtOfUpdateInstallMode, installMode, hyId);
  }

  @Override
  public List<OfflinePackageMatchInfo> queryByIds(String[] hyIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from yoda_offline_package_match_info where hyId in (");
    final int _inputSize = hyIds == null ? 0 : hyIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    for (int i = 0; i < _inputSize; i++) {
      if (hyIds[i] == null) {
        _statement.bindNull(i + 1);
      } else {
        _statement.bindString(i + 1, hyIds[i]);
      }
    }
    return query(_statement);
  }
}
