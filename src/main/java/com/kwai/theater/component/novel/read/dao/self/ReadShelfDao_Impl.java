/*
 * Stores and reads bookshelf entries in a Room database table named bookshelf. The constructor
 * builds three adapters once: an insert, a delete and an update. Each adapter binds one
 * ReadShelfBookEntity to a fixed SQL statement, and the write methods run these adapters inside a
 * transaction. Read methods acquire a RoomSQLiteQuery, bind any argument, and rebuild each cursor
 * row as a ReadShelfBookEntity from the same five columns in the same order. Apart from save,
 * which runs at once on the calling thread, each method only builds a Single or Maybe, so the
 * database work happens on subscription and on the subscriber's scheduler. Every method and
 * callback first calls PatchProxy, and any result other than the PatchProxyResult.class sentinel
 * is returned in place of the normal body.
 */
package com.kwai.theater.component.novel.read.dao.self;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReadShelfDao_Impl implements ReadShelfDao {
    /**
     * The database that every adapter, transaction and query in this class goes through. It is
     * assigned in the constructor and not reassigned elsewhere in this class.
     */
    private RoomDatabase __db;
    /**
     * Writes all five columns with INSERT OR REPLACE, so an entity that hits a uniqueness conflict
     * replaces the existing row instead of failing.
     */
    private EntityInsertionAdapter<ReadShelfBookEntity> __insertionAdapterOfReadShelfBookEntity;
    /**
     * Deletes by bookId alone, so the other fields of the passed entity play no part in choosing
     * the row.
     */
    private EntityDeletionOrUpdateAdapter<ReadShelfBookEntity> __deletionAdapterOfReadShelfBookEntity;
    /**
     * Rewrites all five columns of the row matched by bookId. OR ABORT makes a constraint failure
     * abort the statement with an exception.
     */
    private EntityDeletionOrUpdateAdapter<ReadShelfBookEntity> __updateAdapterOfReadShelfBookEntity;

    public ReadShelfDao_Impl(RoomDatabase roomDatabase) {
        if (PatchProxy.applyVoidOneRefs(roomDatabase, this, ReadShelfDao_Impl.class, "1")) {
            return;
        }
        this.__db = roomDatabase;
        this.__insertionAdapterOfReadShelfBookEntity = new EntityInsertionAdapter<ReadShelfBookEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReadShelfBookEntity readShelfBookEntity) {
                // When PatchProxy returns true, nothing is bound. Otherwise each value is bound at
                // the placeholder index of its column in createQuery.
                if (PatchProxy.applyVoidTwoRefs(supportSQLiteStatement, readShelfBookEntity, this, getClass(), "1")) {
                    return;
                }
                // Nullable strings are routed to bindNull because Android's bindString rejects
                // null. The primitive columns are bound directly.
                if (readShelfBookEntity.getBookId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, readShelfBookEntity.getBookId());
                }
                supportSQLiteStatement.bindLong(2, readShelfBookEntity.getLastReadTime());
                if (readShelfBookEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, readShelfBookEntity.getContent());
                }
                // The boolean is stored as 1 or 0. The readers below turn any non-zero value back
                // into true.
                supportSQLiteStatement.bindLong(4, readShelfBookEntity.isLocal() ? 1L : 0L);
                if (readShelfBookEntity.getLocalFileMd5() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, readShelfBookEntity.getLocalFileMd5());
                }
            }

            @Override
            public String createQuery() {
                // Placeholder n takes the value bound at index n in bind, so reordering these
                // columns means reordering the binding the same way.
                return "INSERT OR REPLACE INTO `bookshelf` (`bookId`,`lastReadTime`,`content`,`isLocal`,`localFileMd5`) VALUES (?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfReadShelfBookEntity = new EntityDeletionOrUpdateAdapter<ReadShelfBookEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReadShelfBookEntity readShelfBookEntity) {
                if (PatchProxy.applyVoidTwoRefs(supportSQLiteStatement, readShelfBookEntity, this, getClass(), "1")) {
                    return;
                }
                // Only the key is bound, to match the single placeholder of the DELETE.
                if (readShelfBookEntity.getBookId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, readShelfBookEntity.getBookId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `bookshelf` WHERE `bookId` = ?";
            }
        };
        this.__updateAdapterOfReadShelfBookEntity = new EntityDeletionOrUpdateAdapter<ReadShelfBookEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReadShelfBookEntity readShelfBookEntity) {
                if (PatchProxy.applyVoidTwoRefs(supportSQLiteStatement, readShelfBookEntity, this, getClass(), "1")) {
                    return;
                }
                // Indexes 1 to 5 fill the SET list in the same order as the insert binding.
                if (readShelfBookEntity.getBookId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, readShelfBookEntity.getBookId());
                }
                supportSQLiteStatement.bindLong(2, readShelfBookEntity.getLastReadTime());
                if (readShelfBookEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, readShelfBookEntity.getContent());
                }
                supportSQLiteStatement.bindLong(4, readShelfBookEntity.isLocal() ? 1L : 0L);
                if (readShelfBookEntity.getLocalFileMd5() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, readShelfBookEntity.getLocalFileMd5());
                }
                // Index 6 is the WHERE placeholder and gets the same bookId as index 1. The
                // matched row's key is therefore set to its current value, and only the other four
                // columns can change.
                if (readShelfBookEntity.getBookId() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, readShelfBookEntity.getBookId());
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `bookshelf` SET `bookId` = ?,`lastReadTime` = ?,`content` = ?,`isLocal` = ?,`localFileMd5` = ? WHERE `bookId` = ?";
            }
        };
    }

    @Override // com.kwai.theater.component.novel.read.dao.self.ReadShelfDao
    public List<Long> save(ReadShelfBookEntity... readShelfBookEntityArr) {
        Object result = PatchProxy.applyOneRefs(readShelfBookEntityArr, this, ReadShelfDao_Impl.class, "2");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // Room's check that throws if this blocking call is made from inside a suspending
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        // All entities go in one transaction. If any insert throws, setTransactionSuccessful is
        // never reached, and endTransaction rolls back the earlier inserts of this call.
        this.__db.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfReadShelfBookEntity.insertAndReturnIdsList(readShelfBookEntityArr);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.kwai.theater.component.novel.read.dao.self.ReadShelfDao
    public Single<List<Long>> saveAll(final List<ReadShelfBookEntity> list) {
        Object result = PatchProxy.applyOneRefs(list, this, ReadShelfDao_Impl.class, "3");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        return Single.fromCallable(new Callable<List<Long>>() {
            @Override // java.util.concurrent.Callable
            public List<Long> call() throws Exception {
                Object apply = PatchProxy.apply(this, getClass(), "1");
                if (apply != PatchProxyResult.class) {
                    return (List) apply;
                }
                // The transaction is opened inside call, so it lives on whichever thread
                // subscribes, not the thread that called saveAll.
                ReadShelfDao_Impl.this.__db.beginTransaction();
                try {
                    List<Long> insertAndReturnIdsList = ReadShelfDao_Impl.this.__insertionAdapterOfReadShelfBookEntity.insertAndReturnIdsList(list);
                    ReadShelfDao_Impl.this.__db.setTransactionSuccessful();
                    return insertAndReturnIdsList;
                } finally {
                    ReadShelfDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.self.ReadShelfDao
    public Single<Integer> deleteBooks(final List<ReadShelfBookEntity> list) {
        Object result = PatchProxy.applyOneRefs(list, this, ReadShelfDao_Impl.class, "4");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        return Single.fromCallable(new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Object apply = PatchProxy.apply(this, getClass(), "1");
                if (apply != PatchProxyResult.class) {
                    return (Integer) apply;
                }
                ReadShelfDao_Impl.this.__db.beginTransaction();
                try {
                    // handleMultiple runs the DELETE once per entity and sums the affected-row
                    // counts. The single transaction means a failure part way undoes the earlier
                    // deletes.
                    int handleMultiple = ReadShelfDao_Impl.this.__deletionAdapterOfReadShelfBookEntity.handleMultiple(list) + 0;
                    ReadShelfDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(handleMultiple);
                } finally {
                    ReadShelfDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.self.ReadShelfDao
    public Single<Integer> updateBook(final ReadShelfBookEntity readShelfBookEntity) {
        Object result = PatchProxy.applyOneRefs(readShelfBookEntity, this, ReadShelfDao_Impl.class, "5");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        return Single.fromCallable(new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Object apply = PatchProxy.apply(this, getClass(), "1");
                if (apply != PatchProxyResult.class) {
                    return (Integer) apply;
                }
                ReadShelfDao_Impl.this.__db.beginTransaction();
                try {
                    int handle = ReadShelfDao_Impl.this.__updateAdapterOfReadShelfBookEntity.handle(readShelfBookEntity) + 0;
                    ReadShelfDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(handle);
                } finally {
                    ReadShelfDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.self.ReadShelfDao
    public Single<ReadShelfBookEntity> getBookById(String bookId) {
        Object result = PatchProxy.applyOneRefs(bookId, this, ReadShelfDao_Impl.class, "6");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        // The query is acquired and bound now, at call time, but it only runs on subscription.
        // Every subscription to the returned Single reuses this same bound query.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from bookshelf where bookId=? limit 1", 1);
        // A null id binds SQL NULL, and in SQL bookId = NULL is never true, so a null argument
        // always ends in the empty-result error.
        if (bookId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, bookId);
        }
        // RxRoom.createSingle runs the callable on subscription. The finalize hook below returns
        // the acquired query to Room's pool only when the callable is garbage-collected, not when
        // the Single completes.
        return RxRoom.createSingle(new Callable<ReadShelfBookEntity>() {
            @Override
            public void finalize() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public ReadShelfBookEntity call() throws Exception {
                Object apply = PatchProxy.apply(this, getClass(), "1");
                if (apply != PatchProxyResult.class) {
                    return (ReadShelfBookEntity) apply;
                }
                Cursor query = DBUtil.query(ReadShelfDao_Impl.this.__db, acquire, false, null);
                try {
                    // Column positions are looked up by name rather than assumed.
                    // getColumnIndexOrThrow throws if the result lacks one of the five columns.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "isLocal");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "localFileMd5");
                    ReadShelfBookEntity readShelfBookEntity = null;
                    // Only the first row is read, which the SQL's limit 1 already guarantees is
                    // the only one.
                    if (query.moveToFirst()) {
                        readShelfBookEntity = new ReadShelfBookEntity(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4) != 0, query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                    }
                    // A Single cannot emit null, so an empty result becomes an error whose message
                    // includes the SQL text.
                    if (readShelfBookEntity == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                    }
                    return readShelfBookEntity;
                } finally {
                    // The cursor is closed in finally, so it is released even when mapping a row
                    // or the empty-result check throws.
                    query.close();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.self.ReadShelfDao
    public Single<ReadShelfBookEntity> getBookByMd5(String md5) {
        Object result = PatchProxy.applyOneRefs(md5, this, ReadShelfDao_Impl.class, "7");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from bookshelf where localFileMd5=? limit 1", 1);
        // As with the id lookup, a null hash can never match a row, so the result is always the
        // empty-result error.
        if (md5 == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, md5);
        }
        return RxRoom.createSingle(new Callable<ReadShelfBookEntity>() {
            @Override
            public void finalize() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public ReadShelfBookEntity call() throws Exception {
                Object apply = PatchProxy.apply(this, getClass(), "1");
                if (apply != PatchProxyResult.class) {
                    return (ReadShelfBookEntity) apply;
                }
                Cursor query = DBUtil.query(ReadShelfDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "isLocal");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "localFileMd5");
                    ReadShelfBookEntity readShelfBookEntity = null;
                    if (query.moveToFirst()) {
                        readShelfBookEntity = new ReadShelfBookEntity(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4) != 0, query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                    }
                    if (readShelfBookEntity == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                    }
                    return readShelfBookEntity;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.self.ReadShelfDao
    public Maybe<List<ReadShelfBookEntity>> getBooksInBookshelf() {
        Object result = PatchProxy.apply(this, ReadShelfDao_Impl.class, "8");
        if (result != PatchProxyResult.class) {
            return (Maybe) result;
        }
        // The query has no arguments, hence the bind count of 0 and no binding step.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from bookshelf where isLocal = 0 order by lastReadTime desc", 0);
        // Maybe.fromCallable would complete empty on a null result. This callable returns a list,
        // possibly empty, whenever PatchProxy supplies no result, so the Maybe emits a list
        // instead of completing empty.
        return Maybe.fromCallable(new Callable<List<ReadShelfBookEntity>>() {
            @Override
            public void finalize() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public List<ReadShelfBookEntity> call() throws Exception {
                Object apply2 = PatchProxy.apply(this, getClass(), "1");
                if (apply2 != PatchProxyResult.class) {
                    return (List) apply2;
                }
                Cursor query = DBUtil.query(ReadShelfDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "isLocal");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "localFileMd5");
                    // getCount presizes the list to the row count. moveToNext from the cursor's
                    // starting position visits each row once, in the SQL's order.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new ReadShelfBookEntity(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4) != 0, query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.self.ReadShelfDao
    public Maybe<List<ReadShelfBookEntity>> getLocalBooksInBookshelf() {
        Object result = PatchProxy.apply(this, ReadShelfDao_Impl.class, "9");
        if (result != PatchProxyResult.class) {
            return (Maybe) result;
        }
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from bookshelf where isLocal = 1 order by lastReadTime desc", 0);
        return Maybe.fromCallable(new Callable<List<ReadShelfBookEntity>>() {
            @Override
            public void finalize() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public List<ReadShelfBookEntity> call() throws Exception {
                Object apply2 = PatchProxy.apply(this, getClass(), "1");
                if (apply2 != PatchProxyResult.class) {
                    return (List) apply2;
                }
                Cursor query = DBUtil.query(ReadShelfDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "isLocal");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "localFileMd5");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new ReadShelfBookEntity(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4) != 0, query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Lists the type-converter classes this DAO depends on. None of its columns need one, so the
     * list is empty unless PatchProxy returns another.
     */
    public static List<Class<?>> getRequiredConverters() {
        Object result = PatchProxy.apply(null, ReadShelfDao_Impl.class, "10");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        return Collections.emptyList();
    }
}
