/*
 * Implements the readProgress DAO on top of a RoomDatabase. The constructor builds one insert
 * adapter and one shared delete statement that all later calls reuse. Writes run inside a
 * transaction that commits only when every statement succeeds, and reads map cursor rows into
 * ReadProgressEntity objects by column name. Every method blocks the caller except
 * getBooksProgress, which defers its query until the returned Maybe is subscribed. Each method
 * first lets PatchProxy replace its result, and runs its own body only on the
 * PatchProxyResult.class sentinel.
 */
package com.kwai.theater.component.novel.read.dao.progress;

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

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReadProgressDao_Impl implements ReadProgressDao {
    private RoomDatabase __db;
    /**
     * Compiles the insert statement once and binds each entity into it per row.
     */
    private EntityInsertionAdapter<ReadProgressEntity> __insertionAdapterOfReadProgressEntity;
    /**
     * Shared compiled delete statement; every acquire must be paired with a release so it can be
     * reused.
     */
    private SharedSQLiteStatement __preparedStmtOfDeleteAllReadProgress;

    public ReadProgressDao_Impl(RoomDatabase roomDatabase) {
        if (PatchProxy.applyVoidOneRefs(roomDatabase, this, ReadProgressDao_Impl.class, "1")) {
            return;
        }

        __db = roomDatabase;
        __insertionAdapterOfReadProgressEntity = new EntityInsertionAdapter<ReadProgressEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE deletes any row that clashes on a unique or primary key and
                // inserts the new one, matching the DAO's REPLACE strategy.
                return "INSERT OR REPLACE INTO `readProgress` (`bookId`,`lastReadTime`,`content`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReadProgressEntity readProgressEntity) {
                if (PatchProxy.applyVoidTwoRefs(supportSQLiteStatement, readProgressEntity, this, getClass(), "1")) {
                    return;
                }

                // Placeholders are 1-based and follow the column list above: bookId, lastReadTime,
                // content. Null strings go in as SQL NULL because bindString does not accept null.
                if (readProgressEntity.getBookId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, readProgressEntity.getBookId());
                }
                supportSQLiteStatement.bindLong(2, readProgressEntity.getLastReadTime());
                if (readProgressEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, readProgressEntity.getContent());
                }
            }
        };
        __preparedStmtOfDeleteAllReadProgress = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from readProgress";
            }
        };
    }

    /**
     * Room asks each DAO for its type converters; none are needed because the columns are two
     * strings and a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        Object result = PatchProxy.apply(null, ReadProgressDao_Impl.class, "8");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }

        return Collections.emptyList();
    }

    @Override
    public List<Long> save(ReadProgressEntity... readProgressArr) {
        Object result = PatchProxy.applyOneRefs(readProgressArr, this, ReadProgressDao_Impl.class, "2");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }

        // Room throws here if this blocking call is made inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All inserts share one transaction. If the second of three entities fails,
            // setTransactionSuccessful is skipped and endTransaction rolls back the first as well.
            // The list holds one row id per entity.
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfReadProgressEntity.insertAndReturnIdsList(readProgressArr);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<Long> saveAll(List<ReadProgressEntity> list) {
        Object result = PatchProxy.applyOneRefs(list, this, ReadProgressDao_Impl.class, "3");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }

        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Same as save, but for a List; an empty list commits an empty transaction and gives
            // an empty list.
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfReadProgressEntity.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteAllReadProgress() {
        Object result = PatchProxy.apply(this, ReadProgressDao_Impl.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        this.__db.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and handed back in finally after it
        // ends, so even a failure returns it for the next call.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAllReadProgress.acquire();
        this.__db.beginTransaction();
        try {
            // Number of deleted rows, for example 5 when five books had progress and 0 when the
            // table was already empty.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllReadProgress.release(acquire);
        }
    }

    @Override
    public List<ReadProgressEntity> getAllReadProgress() {
        Object result = PatchProxy.apply(this, ReadProgressDao_Impl.class, "6");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }

        // The query has no bind arguments, so it is acquired with a size of 0.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from readProgress order by lastReadTime desc", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Columns are found by name, so their order in the table does not matter; a missing
            // column throws.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
            // Sized to the row count so the list does not grow while rows are added.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // String columns may be NULL and pass through as null; lastReadTime is read as a
                // long.
                arrayList.add(new ReadProgressEntity(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public ReadProgressEntity getBookById(String bookId) {
        Object result = PatchProxy.applyOneRefs(bookId, this, ReadProgressDao_Impl.class, "5");
        if (result != PatchProxyResult.class) {
            return (ReadProgressEntity) result;
        }

        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from readProgress where bookId=? limit 1", 1);
        // A null id is bound as NULL; since bookId = NULL is never true in SQL, such a call finds
        // no row.
        if (bookId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, bookId);
        }
        this.__db.assertNotSuspendingTransaction();
        ReadProgressEntity readProgressEntity = null;
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
            // Only the first row is read; with no match the method returns null.
            if (query.moveToFirst()) {
                readProgressEntity = new ReadProgressEntity(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
            }
            return readProgressEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public Maybe<List<ReadProgressEntity>> getBooksProgress() {
        Object result = PatchProxy.apply(this, ReadProgressDao_Impl.class, "7");
        if (result != PatchProxyResult.class) {
            return (Maybe) result;
        }

        // Acquired once here rather than inside call, so every subscription to the same Maybe
        // reuses it.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from readProgress order by lastReadTime desc", 0);
        return Maybe.fromCallable(new Callable<List<ReadProgressEntity>>() {
            @Override
            public void finalize() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }

                // The pooled query is released only when the callable is finalized, because call
                // may run once per subscription and must not release it.
                acquire.release();
            }

            @Override
            public List<ReadProgressEntity> call() throws Exception {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (List) result;
                }

                // Runs on whichever thread subscribes; unlike the blocking methods there is no
                // transaction check here.
                Cursor query = DBUtil.query(__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new ReadProgressEntity(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3)));
                    }
                    // Always a list, possibly empty, so the Maybe emits a value instead of
                    // completing empty.
                    return arrayList;
                } finally {
                    // Only the cursor is closed; the query stays available for later
                    // subscriptions.
                    query.close();
                }
            }
        });
    }
}
