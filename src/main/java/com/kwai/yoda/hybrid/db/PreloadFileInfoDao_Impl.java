/*
 * Stores and reads preload file records in the yoda_preload_file table through Room. A single
 * record is upserted by an insertion adapter that binds md5, url, filepath and name in that order.
 * The whole table is cleared through one shared prepared delete statement, and both kinds of write
 * run inside a transaction. Reads rebuild each PreloadFileItemDB from its name and then fill the
 * other three columns as fields. Every method first hands the call to PatchProxy and returns
 * early, or returns the value it gives, when PatchProxy reports the call handled.
 */
package com.kwai.yoda.hybrid.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PreloadFileInfoDao_Impl implements PreloadFileInfoDao {
  private RoomDatabase __db;

  /**
   * Created once in the constructor and reused by insertOrReplace for every write.
   */
  private EntityInsertionAdapter<PreloadFileItemDB> __insertionAdapterOfPreloadFileItemDB;

  /**
   * Compiled once and shared by every deleteAll call; each acquire must be matched by a release so
   * later calls can reuse the statement.
   */
  private SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PreloadFileInfoDao_Impl(RoomDatabase __db) {
    if (PatchProxy.applyVoidOneRefs(__db, this, PreloadFileInfoDao_Impl.class, "1")) {
      return;
    }
    this.__db = __db;
    this.__insertionAdapterOfPreloadFileItemDB = new EntityInsertionAdapter<PreloadFileItemDB>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a record that clashes with a stored one on a unique key replace
        // it, so repeated saves of the same file overwrite it rather than fail.
        return "INSERT OR REPLACE INTO `yoda_preload_file` (`md5`,`url`,`filepath`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreloadFileItemDB value) {
        // the patch key is the anonymous adapter class itself
        if (PatchProxy.applyVoidTwoRefs(stmt, value, this, getClass(), "1")) {
          return;
        }
        // Positions 1 to 4 must match the column list above: md5, url, filepath, name; each null
        // field is written as NULL.
        if (value.md5 == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.md5);
        }
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        if (value.filepath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.filepath);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from yoda_preload_file";
        return _query;
      }
    };
  }

  @Override
  public void insertOrReplace(PreloadFileItemDB preloadFileItem) {
    if (PatchProxy.applyVoidOneRefs(preloadFileItem, this, PreloadFileInfoDao_Impl.class, "2")) {
      return;
    }
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction; if it throws, endTransaction rolls it back because
    // setTransactionSuccessful is never reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPreloadFileItemDB.insert(preloadFileItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    if (PatchProxy.applyVoid(this, PreloadFileInfoDao_Impl.class, "3")) {
      return;
    }
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement; it has no arguments, so nothing is bound before running it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, whether it committed or rolled back, so the shared
      // statement is never left held.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PreloadFileItemDB> getAll() {
    // Any value other than the PatchProxyResult.class sentinel, null included, is returned as the
    // list without querying.
    Object proxyResult = PatchProxy.apply(this, PreloadFileInfoDao_Impl.class, "4");
    if (proxyResult != PatchProxyResult.class) {
      return (List<PreloadFileItemDB>) proxyResult;
    }
    final String _sql = "select * from yoda_preload_file";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<PreloadFileItemDB> _result = new ArrayList<PreloadFileItemDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PreloadFileItemDB _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        // name goes through the constructor, and md5, url and filepath are assigned as fields
        // afterwards.
        _item = new PreloadFileItemDB(_tmpName);
        _item.md5 = _cursor.getString(_cursorIndexOfMd5);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.filepath = _cursor.getString(_cursorIndexOfFilepath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PreloadFileItemDB getByName(String name) {
    Object proxyResult = PatchProxy.applyOneRefs(name, this, PreloadFileInfoDao_Impl.class, "5");
    if (proxyResult != PatchProxyResult.class) {
      return (PreloadFileItemDB) proxyResult;
    }
    final String _sql = "select * from yoda_preload_file where name = ?";
    // One argument slot, for the name placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as NULL, and name = NULL is never true in SQL, so the method then
    // returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final PreloadFileItemDB _result;
      // Only the first matching row is used; when nothing matches, the result is null rather than
      // an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new PreloadFileItemDB(_tmpName);
        _result.md5 = _cursor.getString(_cursorIndexOfMd5);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.filepath = _cursor.getString(_cursorIndexOfFilepath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
