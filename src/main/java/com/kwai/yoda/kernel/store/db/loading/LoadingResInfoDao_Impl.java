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
 * Room's implementation of {@link LoadingResInfoDao} over the `yoda_loading_res_info` table, which
 * YodaDatabase_Impl creates.
 */
public final class LoadingResInfoDao_Impl implements LoadingResInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoadingResInfoDB> __insertionAdapterOfLoadingResInfoDB;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMD5;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LoadingResInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoadingResInfoDB = new EntityInsertionAdapter<LoadingResInfoDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `yoda_loading_res_info` (`md5`,`state`,`animationType`,`newResUrl`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoadingResInfoDB value) {
        LoadingConfigInfoDao_Impl.bindString(stmt, 1, value.md5);
        LoadingConfigInfoDao_Impl.bindString(stmt, 2, value.status);
        LoadingConfigInfoDao_Impl.bindString(stmt, 3, value.resType);
        LoadingConfigInfoDao_Impl.bindString(stmt, 4, value.resUrl);
      }
    };
    this.__preparedStmtOfDeleteByMD5 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from yoda_loading_res_info where md5 = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from yoda_loading_res_info";
      }
    };
  }

  @Override
  public List<LoadingResInfoDB> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from yoda_loading_res_info", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "animationType");
      final int _cursorIndexOfResUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "newResUrl");
      final List<LoadingResInfoDB> _result = new ArrayList<LoadingResInfoDB>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LoadingResInfoDB _item = new LoadingResInfoDB(_cursor.getString(_cursorIndexOfMd5));
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.resType = _cursor.getString(_cursorIndexOfResType);
        _item.resUrl = _cursor.getString(_cursorIndexOfResUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertOrReplace(LoadingResInfoDB info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoadingResInfoDB.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<LoadingResInfoDB> infoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoadingResInfoDB.insert(infoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByMD5(String md5) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMD5.acquire();
    LoadingConfigInfoDao_Impl.bindString(_stmt, 1, md5);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMD5.release(_stmt);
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
