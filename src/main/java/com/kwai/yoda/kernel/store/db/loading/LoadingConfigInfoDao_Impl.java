package com.kwai.yoda.kernel.store.db.loading;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's implementation of {@link LoadingConfigInfoDao} over the `yoda_loading_config_info` table,
 * which YodaDatabase_Impl creates.
 */
public final class LoadingConfigInfoDao_Impl implements LoadingConfigInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoadingConfigInfoDB> __insertionAdapterOfLoadingConfigInfoDB;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByLoadingType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LoadingConfigInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoadingConfigInfoDB = new EntityInsertionAdapter<LoadingConfigInfoDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `yoda_loading_config_info` (`id`,`resMd5`,`loadingText`,`loadingTextColor`,"
            + "`bgColor`,`timeout`,`height`,`width`,`offsetTop`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoadingConfigInfoDB value) {
        bindString(stmt, 1, value.loadingType);
        bindString(stmt, 2, value.resMd5);
        bindString(stmt, 3, value.loadingText);
        bindString(stmt, 4, value.loadingTextColor);
        bindString(stmt, 5, value.bgColor);
        stmt.bindLong(6, value.timeout);
        stmt.bindLong(7, value.height);
        stmt.bindLong(8, value.width);
        stmt.bindLong(9, value.offsetTop);
      }
    };
    this.__preparedStmtOfDeleteByLoadingType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from yoda_loading_config_info where id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from yoda_loading_config_info";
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

  @Override
  public List<LoadingConfigInfoDB> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from yoda_loading_config_info", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "resMd5");
      final int _cursorIndexOfLoadingText = CursorUtil.getColumnIndexOrThrow(_cursor, "loadingText");
      final int _cursorIndexOfLoadingTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "loadingTextColor");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
      final int _cursorIndexOfTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "timeout");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfOffsetTop = CursorUtil.getColumnIndexOrThrow(_cursor, "offsetTop");
      final List<LoadingConfigInfoDB> _result = new ArrayList<LoadingConfigInfoDB>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LoadingConfigInfoDB _item = new LoadingConfigInfoDB(_cursor.getString(_cursorIndexOfId));
        _item.resMd5 = _cursor.getString(_cursorIndexOfResMd5);
        _item.loadingText = _cursor.getString(_cursorIndexOfLoadingText);
        _item.loadingTextColor = _cursor.getString(_cursorIndexOfLoadingTextColor);
        _item.bgColor = _cursor.getString(_cursorIndexOfBgColor);
        _item.timeout = _cursor.getLong(_cursorIndexOfTimeout);
        _item.height = _cursor.getInt(_cursorIndexOfHeight);
        _item.width = _cursor.getInt(_cursorIndexOfWidth);
        _item.offsetTop = _cursor.getInt(_cursorIndexOfOffsetTop);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertOrReplace(LoadingConfigInfoDB info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoadingConfigInfoDB.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<LoadingConfigInfoDB> infoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoadingConfigInfoDB.insert(infoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByLoadingType(String loadingType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLoadingType.acquire();
    bindString(_stmt, 1, loadingType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByLoadingType.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
