/*
 * Stores business entries in the yoda_biz_info table through Room and reads them back. Writes use
 * one insertion adapter whose bind step turns each BizInfoDB into six positional arguments, with
 * data and launchOptions turned into JSON text by the two converters. Reads do the reverse: each
 * row is built from its bizId, and the same converter instances decode the JSON columns. Every
 * method first offers the call to PatchProxy and skips its own body when that call reports it
 * handled it. Writes run inside a transaction, and each DAO method first checks that it is not
 * called within a suspending transaction.
 */
package com.kwai.yoda.hybrid.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.util.BizDataConverter;
import com.kwai.yoda.util.LaunchOptionsConverter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BizInfoDao_Impl implements BizInfoDao {
  private RoomDatabase __db;
  private BizDataConverter __bizDataConverter;
  private LaunchOptionsConverter __launchOptionsConverter;

  /**
   * Built once in the constructor and reused by updateList; its createQuery and bind together fix
   * the column order of every insert.
   */
  private EntityInsertionAdapter<BizInfoDB> __insertionAdapterOfBizInfoDB;

  public BizInfoDao_Impl(RoomDatabase __db) {
    if (PatchProxy.applyVoidOneRefs(__db, this, BizInfoDao_Impl.class, "1")) {
      return;
    }
    this.__bizDataConverter = new BizDataConverter();
    this.__launchOptionsConverter = new LaunchOptionsConverter();
    this.__db = __db;
    this.__insertionAdapterOfBizInfoDB = new EntityInsertionAdapter<BizInfoDB>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that clashes with a stored row on a unique key overwrite
        // it instead of failing, so updateList behaves as an upsert.
        return "INSERT OR REPLACE INTO `yoda_biz_info` (`bizName`,`version`,`url`,`data`,`launchOptions`,`bizId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BizInfoDB value) {
        // the patch key is the anonymous adapter class itself
        if (PatchProxy.applyVoidTwoRefs(stmt, value, this, getClass(), "1")) {
          return;
        }
        // Placeholders are 1-based and follow the column list of the INSERT: bizName 1, version 2,
        // url 3, data 4, launchOptions 5, bizId 6; changing one side without the other writes
        // values into the wrong columns.
        if (value.bizName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.bizName);
        }
        // version is a primitive, so it is never NULL; it is written as a long and read back with
        // getInt.
        stmt.bindLong(2, value.version);
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        final String _tmp;
        // data is stored as JSON text; when the converter yields null the column is written as
        // NULL, and the readers pass whatever is stored back through fromJson.
        _tmp = __bizDataConverter.toJson(value.data);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __launchOptionsConverter.toJson(value.launchOptions);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.bizId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.bizId);
        }
      }
    };
  }

  @Override
  public void updateList(List<BizInfoDB> yodaBizInfoList) {
    // When PatchProxy reports the call handled, nothing in the list is written.
    if (PatchProxy.applyVoidOneRefs(yodaBizInfoList, this, BizInfoDao_Impl.class, "2")) {
      return;
    }
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction: if any insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBizInfoDB.insert(yodaBizInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BizInfoDB> getAll() {
    // PatchProxyResult.class is the "not handled" sentinel; any other returned value, null
    // included, becomes the result without touching the database.
    Object proxyResult = PatchProxy.apply(this, BizInfoDao_Impl.class, "3");
    if (proxyResult != PatchProxyResult.class) {
      return (List<BizInfoDB>) proxyResult;
    }
    final String _sql = "select * from yoda_biz_info";
    // A pooled query with zero bound arguments; it goes back to the pool in the finally block
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory, and null means the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfBizName = CursorUtil.getColumnIndexOrThrow(_cursor, "bizName");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfLaunchOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "launchOptions");
      final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
      // Sized to the row count, so 50 rows fill the list without regrowth; an empty table gives an
      // empty list, never null.
      final List<BizInfoDB> _result = new ArrayList<BizInfoDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BizInfoDB _item;
        final String _tmpBizId;
        _tmpBizId = _cursor.getString(_cursorIndexOfBizId);
        // bizId goes through the constructor, and the remaining columns are assigned as fields
        // afterwards.
        _item = new BizInfoDB(_tmpBizId);
        _item.bizName = _cursor.getString(_cursorIndexOfBizName);
        _item.version = _cursor.getInt(_cursorIndexOfVersion);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        _item.data = __bizDataConverter.fromJson(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfLaunchOptions);
        _item.launchOptions = __launchOptionsConverter.fromJson(_tmp_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BizInfoDB getByBizId(String bizId) {
    Object proxyResult = PatchProxy.applyOneRefs(bizId, this, BizInfoDao_Impl.class, "4");
    if (proxyResult != PatchProxyResult.class) {
      return (BizInfoDB) proxyResult;
    }
    final String _sql = "select * from yoda_biz_info where bizId = ?";
    // One argument slot, for the bizId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bizId is bound as NULL, and since bizId = NULL is never true in SQL, the lookup then
    // finds no row and returns null.
    if (bizId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bizId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBizName = CursorUtil.getColumnIndexOrThrow(_cursor, "bizName");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfLaunchOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "launchOptions");
      final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
      final BizInfoDB _result;
      // Only the first matching row is read; with no match the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpBizId;
        _tmpBizId = _cursor.getString(_cursorIndexOfBizId);
        _result = new BizInfoDB(_tmpBizId);
        _result.bizName = _cursor.getString(_cursorIndexOfBizName);
        _result.version = _cursor.getInt(_cursorIndexOfVersion);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        _result.data = __bizDataConverter.fromJson(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfLaunchOptions);
        _result.launchOptions = __launchOptionsConverter.fromJson(_tmp_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByBizId(List<String> bizId) {
    if (PatchProxy.applyVoidOneRefs(bizId, this, BizInfoDao_Impl.class, "5")) {
      return;
    }
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the placeholder count equals the list size, e.g. three
    // ids give delete from yoda_biz_info where bizId in (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from yoda_biz_info where bizId in (");
    // A null list throws here, before any SQL runs.
    final int _inputSize = bizId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Ids are bound in list order starting at 1; a null entry is bound as NULL and so matches no
    // row.
    int _argIndex = 1;
    for (String _item : bizId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The transaction starts only after the statement is compiled and bound, so a failure in those
    // steps leaves no transaction open.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
