/*
 * Implements the reading-progress DAO on a RoomDatabase with plain synchronous calls that run on
 * the caller's thread. Both writes follow one pattern: begin a transaction, run the prepared
 * statement, mark it successful, then end it in finally so a thrown error rolls the work back. The
 * read acquires a pooled query, maps each cursor row to a ReadProgressEntity by column name, and
 * closes the cursor and releases the query when done.
 */
package com.kwai.theater.component.novel.read.dao.progress;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProgressDaoImpl implements ProgressDao {
  public final RoomDatabase database;

  /**
   * Binds the INSERT OR REPLACE statement used by insertAll, so a row that conflicts with an
   * existing one replaces it.
   */
  public final EntityInsertionAdapter<ReadProgressEntity> insertionAdapter;

  /**
   * Reusable delete statement; deleteAll acquires it and must release it afterwards so later calls
   * can use it again.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  public ProgressDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ReadProgressEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `readProgress` (`bookId`,`lastReadTime`,`content`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ReadProgressEntity entity) {
        // Nullable text columns bind SQL NULL instead of a string; positions 1 to 3 follow the
        // column order written in createQuery.
        if (entity.getBookId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getBookId());
        }
        statement.bindLong(2, entity.getLastReadTime());
        if (entity.getContent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContent());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "delete from readProgress";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because no type converters are needed: every column maps to a String or
   * a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<ReadProgressEntity> getAll() {
    final String _sql = "select * from readProgress order by lastReadTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if this thread is inside a suspending transaction, where this blocking query is not
    // allowed.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are found by name, so if one is missing from the result this throws instead of
      // reading the wrong column.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // Sized from the row count; an empty table yields an empty list, not null.
      final List<ReadProgressEntity> _result = new ArrayList<ReadProgressEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReadProgressEntity _item;
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        final long _tmpLastReadTime;
        _tmpLastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item = new ReadProgressEntity(_tmpBookId,_tmpLastReadTime,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> insertAll(final ReadProgressEntity... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns one row id per entity, in argument order.
      List<Long> _result = insertionAdapter.insertAndReturnIdsList(entities);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      // If setTransactionSuccessful was not reached, ending the transaction rolls back every
      // insert of this call, so a failure stores none of the batch.
      database.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      // Released only after the transaction ends, so the statement is not handed out again while
      // still in use.
      deleteAllStatement.release(_stmt);
    }
  }
}
