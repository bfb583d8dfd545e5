/*
 * Implements the bookshelf DAO by wrapping each database operation in a lazy RxJava Single or
 * Maybe, so no query runs until a subscriber arrives and the work happens on whatever thread
 * subscribes. Three adapters built in the constructor hold the insert, delete and update
 * statements and bind a ReadShelfBookEntity's five fields to them, storing isLocal as 1 or 0. Each
 * write method runs its adapter inside a transaction that is rolled back if it throws. The read
 * methods bind their arguments at once, map cursor rows to entities by column name inside the
 * callable, and release the query when the callable is finalized.
 */
package com.kwai.theater.component.novel.read.dao.self;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BookshelfDaoImpl implements BookshelfDao {
  public final RoomDatabase database;

  /**
   * Writes all five columns with INSERT OR REPLACE; used by insertBookshelves.
   */
  public final EntityInsertionAdapter<ReadShelfBookEntity> insertionAdapter;

  /**
   * Deletes by bookId alone; the other fields of the passed entity play no part.
   */
  public final EntityDeletionOrUpdateAdapter<ReadShelfBookEntity> deleteAdapter;

  /**
   * Rewrites all five columns of the row whose bookId matches the entity's.
   */
  public final EntityDeletionOrUpdateAdapter<ReadShelfBookEntity> updateAdapter;

  public BookshelfDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ReadShelfBookEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `bookshelf` (`bookId`,`lastReadTime`,`content`,`isLocal`,`localFileMd5`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ReadShelfBookEntity entity) {
        if (entity.getBookId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getBookId());
        }
        // lastReadTime is a primitive long, so it is always bound and has no null branch.
        statement.bindLong(2, entity.getLastReadTime());
        if (entity.getContent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContent());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0, which is what the isLocal = 1
        // and isLocal = 0 filters of the two shelf queries match.
        _tmp = entity.isLocal() ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (entity.getLocalFileMd5() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLocalFileMd5());
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ReadShelfBookEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `bookshelf` WHERE `bookId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ReadShelfBookEntity entity) {
        if (entity.getBookId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getBookId());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ReadShelfBookEntity>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement with an error rather than
        // skipping the row.
        return "UPDATE OR ABORT `bookshelf` SET `bookId` = ?,`lastReadTime` = ?,`content` = ?,`isLocal` = ?,`localFileMd5` = ? WHERE `bookId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ReadShelfBookEntity entity) {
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
        final int _tmp;
        _tmp = entity.isLocal() ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (entity.getLocalFileMd5() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLocalFileMd5());
        }
        // The sixth parameter is the WHERE key; because it is the same bookId bound to the SET
        // clause at position 1, an update cannot move a row to a different bookId.
        if (entity.getBookId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBookId());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Single<Integer> deleteBookshelves(final List<ReadShelfBookEntity> entities) {
    // Single.fromCallable defers the delete until subscription; the count, or any exception, goes
    // to the subscriber.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        database.beginTransaction();
        try {
          // handleMultiple runs the delete once per entity and sums the affected rows; an entity
          // whose bookId has no row adds 0, so deleting three books of which one is absent yields
          // 2.
          _total += deleteAdapter.handleMultiple(entities);
          database.setTransactionSuccessful();
          return _total;
        } finally {
          // Runs in every case; if a delete threw, setTransactionSuccessful was skipped and every
          // delete of this batch is rolled back.
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<ReadShelfBookEntity> getBookById(final String bookId) {
    final String _sql = "select * from bookshelf where bookId=? limit 1";
    // A pooled query with one argument slot, bound right away so the bookId is fixed before any
    // subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    // RxRoom.createSingle runs the callable on subscription; any exception it throws, including
    // the empty-result one below, becomes an error on the Single.
    return RxRoom.createSingle(new Callable<ReadShelfBookEntity>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public ReadShelfBookEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
          final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
          final int _cursorIndexOfLocalFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileMd5");
          final ReadShelfBookEntity _result;
          // With limit 1 there is at most one row; moveToFirst is false only when no row has this
          // bookId.
          if (_cursor.moveToFirst()) {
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
            final boolean _tmpIsLocal;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
            // Any nonzero stored value reads back as true.
            _tmpIsLocal = _tmp != 0;
            final String _tmpLocalFileMd5;
            if (_cursor.isNull(_cursorIndexOfLocalFileMd5)) {
              _tmpLocalFileMd5 = null;
            } else {
              _tmpLocalFileMd5 = _cursor.getString(_cursorIndexOfLocalFileMd5);
            }
            _result = new ReadShelfBookEntity(_tmpBookId,_tmpLastReadTime,_tmpContent,_tmpIsLocal,_tmpLocalFileMd5);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing book surfaces as EmptyResultSetException
          // naming the SQL: asking for an unknown bookId ends in an error, not a success.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<Long>> insertBookshelves(final List<ReadShelfBookEntity> entities) {
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // The whole list is one transaction: if any insert throws, none of the list is stored.
        database.beginTransaction();
        try {
          // Returns one row id per entity in list order; an empty list gives an empty id list.
          List<Long> _result = insertionAdapter.insertAndReturnIdsList(entities);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> updateBookshelf(final ReadShelfBookEntity bookshelfEntity) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        database.beginTransaction();
        try {
          // handle returns the number of rows changed, 0 when no row has this bookId, so a 0
          // result means nothing was updated.
          _total += updateAdapter.handle(bookshelfEntity);
          database.setTransactionSuccessful();
          return _total;
        } finally {
          database.endTransaction();
        }
      }
    });
  }


  @Override
  public Maybe<List<ReadShelfBookEntity>> getOnlineBookshelf() {
    final String _sql = "select * from bookshelf where isLocal = 0 order by lastReadTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Maybe.fromCallable completes empty only when the callable returns null; this callable
    // returns a list whenever it does not throw, so subscribers get a success with a possibly
    // empty list.
    return Maybe.fromCallable(new Callable<List<ReadShelfBookEntity>>() {
      @Override
      public void finalize() {
        // Released on garbage collection so the Maybe stays usable across subscriptions.
        _statement.release();
      }

      @Override
      public List<ReadShelfBookEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
          final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
          final int _cursorIndexOfLocalFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileMd5");
          // Sized from the row count; with no online books the list is simply empty.
          final List<ReadShelfBookEntity> _result = new ArrayList<ReadShelfBookEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReadShelfBookEntity _item;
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
            final boolean _tmpIsLocal;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
            _tmpIsLocal = _tmp != 0;
            final String _tmpLocalFileMd5;
            if (_cursor.isNull(_cursorIndexOfLocalFileMd5)) {
              _tmpLocalFileMd5 = null;
            } else {
              _tmpLocalFileMd5 = _cursor.getString(_cursorIndexOfLocalFileMd5);
            }
            _item = new ReadShelfBookEntity(_tmpBookId,_tmpLastReadTime,_tmpContent,_tmpIsLocal,_tmpLocalFileMd5);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query itself is held until finalize.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Same mapping as getOnlineBookshelf but limited to rows with isLocal = 1; a change to the
   * columns must be made here, in getOnlineBookshelf and in getBookById.
   */
  @Override
  public Maybe<List<ReadShelfBookEntity>> getLocalBookshelf() {
    final String _sql = "select * from bookshelf where isLocal = 1 order by lastReadTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<ReadShelfBookEntity>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<ReadShelfBookEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
          final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
          final int _cursorIndexOfLocalFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileMd5");
          final List<ReadShelfBookEntity> _result = new ArrayList<ReadShelfBookEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReadShelfBookEntity _item;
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
            final boolean _tmpIsLocal;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
            _tmpIsLocal = _tmp != 0;
            final String _tmpLocalFileMd5;
            if (_cursor.isNull(_cursorIndexOfLocalFileMd5)) {
              _tmpLocalFileMd5 = null;
            } else {
              _tmpLocalFileMd5 = _cursor.getString(_cursorIndexOfLocalFileMd5);
            }
            _item = new ReadShelfBookEntity(_tmpBookId,_tmpLastReadTime,_tmpContent,_tmpIsLocal,_tmpLocalFileMd5);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping throws, and the exception reaches the subscriber
          // as an error.
          _cursor.close();
        }
      }
    });
  }
}
