/*
 * Backs the bookHistory DAO with adapters and one shared delete statement built once in the
 * constructor, each used inside a transaction that marks success only after the statement runs and
 * always ends in finally, so a thrown error rolls the work back. Most methods return an RxJava
 * Single or Maybe that does nothing until subscribed and repeats its work on each subscription;
 * insertHistories instead runs at once on the caller's thread. Reads map cursor rows to
 * ReadHistoryBookEntity, and the single-entry lookup reports no match as an error.
 */
package com.kwai.theater.component.novel.read.dao.history;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class BookHistoryDaoImpl implements BookHistoryDao {
    /**
     * Compiled once and reused across calls through acquire and release, so clearing history does
     * not prepare the SQL again each time.
     */
    public final SharedSQLiteStatement clearStatement;
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<ReadHistoryBookEntity> deletionAdapter;
    public final EntityInsertionAdapter<ReadHistoryBookEntity> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<ReadHistoryBookEntity> updateAdapter;

    public BookHistoryDaoImpl(final RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Binds bookId, lastReadTime and content to the three placeholders in that order, with
        // null strings bound as SQL NULL.
        this.insertionAdapter = new EntityInsertionAdapter<ReadHistoryBookEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `bookHistory` (`bookId`,`lastReadTime`,`content`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ReadHistoryBookEntity readHistoryBookEntity) {
                if (readHistoryBookEntity.getBookId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, readHistoryBookEntity.getBookId());
                }
                statement.bindLong(2, readHistoryBookEntity.getLastReadTime());
                if (readHistoryBookEntity.getContent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, readHistoryBookEntity.getContent());
                }
            }
        };
        // Matches rows by bookId only; the entity's other fields play no part.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ReadHistoryBookEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `bookHistory` WHERE `bookId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ReadHistoryBookEntity readHistoryBookEntity) {
                if (readHistoryBookEntity.getBookId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, readHistoryBookEntity.getBookId());
                }
            }
        };
        // bookId fills both the SET value (1) and the WHERE key (4); an entity with id b1 rewrites
        // the b1 row with its own id and new time and content, and an unknown id changes nothing.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ReadHistoryBookEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `bookHistory` SET `bookId` = ?,`lastReadTime` = ?,`content` = ? WHERE `bookId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ReadHistoryBookEntity readHistoryBookEntity) {
                if (readHistoryBookEntity.getBookId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, readHistoryBookEntity.getBookId());
                }
                statement.bindLong(2, readHistoryBookEntity.getLastReadTime());
                if (readHistoryBookEntity.getContent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, readHistoryBookEntity.getContent());
                }
                if (readHistoryBookEntity.getBookId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, readHistoryBookEntity.getBookId());
                }
            }
        };
        this.clearStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from bookHistory";
            }
        };
    }

    @Override
    public Single<Integer> deleteAllHistory() {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int deletedRows;
                // Acquired before the transaction opens and released in finally after it ends, so
                // the shared statement is returned even when the delete throws.
                SupportSQLiteStatement acquire = BookHistoryDaoImpl.this.clearStatement.acquire();
                BookHistoryDaoImpl.this.database.beginTransaction();
                try {
                    // Counts the rows the unconditional delete removed, 0 on an empty table.
                    deletedRows = acquire.executeUpdateDelete();
                    BookHistoryDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    BookHistoryDaoImpl.this.database.endTransaction();
                    BookHistoryDaoImpl.this.clearStatement.release(acquire);
                }
                // Only reached if executeUpdateDelete did not throw, so deletedRows is always
                // assigned here.
                return Integer.valueOf(deletedRows);
            }
        });
    }

    @Override
    public Single<Integer> deleteHistories(final List<ReadHistoryBookEntity> list) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                BookHistoryDaoImpl.this.database.beginTransaction();
                try {
                    // Sums the rows removed per entity; entities whose ids are not in the table
                    // add 0.
                    int handleMultiple = BookHistoryDaoImpl.this.deletionAdapter.handleMultiple(list) + 0;
                    BookHistoryDaoImpl.this.database.setTransactionSuccessful();
                    return Integer.valueOf(handleMultiple);
                } finally {
                    // Without setTransactionSuccessful, as when one entity's delete throws, all
                    // deletes in the list are rolled back.
                    BookHistoryDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public Maybe<List<ReadHistoryBookEntity>> getAllHistory() {
        // Acquired once outside the callable and reused by every subscription, since the query has
        // no arguments.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select * from bookHistory order by lastReadTime desc", 0);
        return Maybe.fromCallable(new Callable<List<ReadHistoryBookEntity>>() {
            @Override
            public void finalize() {
                roomQuery.release();
            }

            @Override
            public List<ReadHistoryBookEntity> call() throws Exception {
                Cursor query = DBUtil.query(BookHistoryDaoImpl.this.database, roomQuery, false, null);
                try {
                    int bookIdIndex = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
                    // An empty table gives an empty list, so the Maybe succeeds with it instead of
                    // completing without a value.
                    ArrayList histories = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        histories.add(new ReadHistoryBookEntity(query.isNull(bookIdIndex) ? null : query.getString(bookIdIndex), query.getLong(lastReadTimeIndex), query.isNull(contentIndex) ? null : query.getString(contentIndex)));
                    }
                    return histories;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public Single<ReadHistoryBookEntity> getBookHistory(String bookId) {
        // bookId is bound here, once, when the method is called, so every subscription to the
        // returned Single looks up that same id.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select * from bookHistory where bookId=? limit 1", 1);
        if (bookId == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, bookId);
        }
        // RxRoom.createSingle runs the callable on subscription and delivers a thrown exception as
        // the Single's error.
        return RxRoom.createSingle(new Callable<ReadHistoryBookEntity>() {
            @Override
            public void finalize() {
                roomQuery.release();
            }

            @Override
            public ReadHistoryBookEntity call() throws Exception {
                ReadHistoryBookEntity readHistoryBookEntity;
                Cursor query = DBUtil.query(BookHistoryDaoImpl.this.database, roomQuery, false, null);
                try {
                    int bookIdIndex = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
                    // limit 1 means at most one row comes back; moveToFirst is false only when no
                    // row matches.
                    if (query.moveToFirst()) {
                        readHistoryBookEntity = new ReadHistoryBookEntity(query.isNull(bookIdIndex) ? null : query.getString(bookIdIndex), query.getLong(lastReadTimeIndex), query.isNull(contentIndex) ? null : query.getString(contentIndex));
                    } else {
                        readHistoryBookEntity = null;
                    }
                    if (readHistoryBookEntity != null) {
                        return readHistoryBookEntity;
                    }
                    // An id with no row becomes an EmptyResultSetException error naming the SQL,
                    // since a Single cannot emit null.
                    throw new EmptyResultSetException("Query returned empty result set: " + roomQuery.getSql());
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public List<Long> insertHistories(final ReadHistoryBookEntity... readHistoryBookEntityArr) {
        // Room's guard against running this blocking method while a suspending transaction is
        // active on the thread.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // One row id per entity in argument order; a clash on the key replaces the old row, as
            // the INSERT OR REPLACE text states, and an empty array inserts nothing and returns an
            // empty list.
            List<Long> insertAndReturnIdsList = this.insertionAdapter.insertAndReturnIdsList(readHistoryBookEntityArr);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            // Ends the transaction even if insertion throws, so a failed batch leaves no partial
            // rows.
            this.database.endTransaction();
        }
    }

    @Override
    public Single<Integer> updateHistories(final List<ReadHistoryBookEntity> list) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                BookHistoryDaoImpl.this.database.beginTransaction();
                try {
                    // Runs the UPDATE once per entity and sums the changed rows; an UPDATE OR
                    // ABORT constraint failure throws and the finally block rolls the whole batch
                    // back.
                    int handleMultiple = BookHistoryDaoImpl.this.updateAdapter.handleMultiple(list) + 0;
                    BookHistoryDaoImpl.this.database.setTransactionSuccessful();
                    return Integer.valueOf(handleMultiple);
                } finally {
                    BookHistoryDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    /**
     * Empty because every column maps straight to a String or long without a converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
