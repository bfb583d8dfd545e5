/*
 * Implements ReadDownloadDao with Room over the RoomDatabase passed to the constructor. Three
 * statement adapters, built once in the constructor, hold the insert, delete and update SQL and
 * bind an entity's fields to its placeholders; the write methods run those adapters inside a
 * database transaction, while the read methods bind a pooled RoomSQLiteQuery and map cursor rows
 * back to entities. Each method and each inner Callable first asks PatchProxy for a replacement
 * result and runs its own body only when the marker PatchProxyResult.class comes back. Apart from
 * save, which runs at once, the work is wrapped in a Single or Maybe and reaches the database only
 * on subscription.
 */
package com.kwai.theater.component.novel.read.dao.download;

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

public final class ReadDownloadDao_Impl implements ReadDownloadDao {
    /**
     * The one database that the adapters were built on and that every query and transaction here
     * runs against.
     */
    private RoomDatabase __db;
    /**
     * Deletes by bookId alone, so only the key of each passed entity matters.
     */
    private EntityDeletionOrUpdateAdapter<ReadDownloadBookEntity> __deletionAdapterOfReadDownloadBookEntity;
    private EntityInsertionAdapter<ReadDownloadBookEntity> __insertionAdapterOfReadDownloadBookEntity;
    /**
     * Rewrites every column, bookId included, of the row whose bookId matches the entity's own.
     */
    private EntityDeletionOrUpdateAdapter<ReadDownloadBookEntity> __updateAdapterOfReadDownloadBookEntity;

    public ReadDownloadDao_Impl(RoomDatabase database) {
        // When the patch hook handles construction, none of the fields below is assigned and all
        // stay null.
        if (PatchProxy.applyVoidOneRefs(database, this, ReadDownloadDao_Impl.class, "1")) {
            return;
        }
        __db = database;
        // Binds placeholders 1 to 5 in the column order of the INSERT; a null string binds SQL
        // NULL rather than failing.
        __insertionAdapterOfReadDownloadBookEntity = new EntityInsertionAdapter<ReadDownloadBookEntity>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReadDownloadBookEntity readDownloadBookEntity) {
                if (PatchProxy.applyVoidTwoRefs(supportSQLiteStatement, readDownloadBookEntity, this, getClass(), "1")) {
                    return;
                }
                if (readDownloadBookEntity.getBookId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, readDownloadBookEntity.getBookId());
                }
                supportSQLiteStatement.bindLong(2, readDownloadBookEntity.getLastReadTime());
                if (readDownloadBookEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, readDownloadBookEntity.getContent());
                }
                // The boolean is stored as an integer, true as 1 and false as 0, which is exactly
                // what the isLocal = 0 and isLocal = 1 queries filter on.
                supportSQLiteStatement.bindLong(4, readDownloadBookEntity.isLocal() ? 1L : 0L);
                if (readDownloadBookEntity.getLocalFileMd5() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, readDownloadBookEntity.getLocalFileMd5());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR REPLACE INTO `downloadBook` (`bookId`,`lastReadTime`,`content`,`isLocal`,`localFileMd5`) VALUES (?,?,?,?,?)";
            }
        };
        // Only placeholder 1 exists here, the bookId of the row to remove.
        __deletionAdapterOfReadDownloadBookEntity = new EntityDeletionOrUpdateAdapter<ReadDownloadBookEntity>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `downloadBook` WHERE `bookId` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReadDownloadBookEntity readDownloadBookEntity) {
                if (PatchProxy.applyVoidTwoRefs(supportSQLiteStatement, readDownloadBookEntity, this, getClass(), "1")) {
                    return;
                }
                if (readDownloadBookEntity.getBookId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, readDownloadBookEntity.getBookId());
                }
            }
        };
        // Placeholders 1 to 5 are the SET values in the same order as the insert, and 6 is the
        // WHERE key.
        __updateAdapterOfReadDownloadBookEntity = new EntityDeletionOrUpdateAdapter<ReadDownloadBookEntity>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE OR ABORT `downloadBook` SET `bookId` = ?,`lastReadTime` = ?,`content` = ?,`isLocal` = ?,`localFileMd5` = ? WHERE `bookId` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReadDownloadBookEntity readDownloadBookEntity) {
                if (PatchProxy.applyVoidTwoRefs(supportSQLiteStatement, readDownloadBookEntity, this, getClass(), "1")) {
                    return;
                }
                if (readDownloadBookEntity.getBookId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, readDownloadBookEntity.getBookId());
                }
                supportSQLiteStatement.bindLong(2, readDownloadBookEntity.getLastReadTime());
                if (readDownloadBookEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, readDownloadBookEntity.getContent());
                }
                supportSQLiteStatement.bindLong(4, readDownloadBookEntity.isLocal() ? 1L : 0L);
                if (readDownloadBookEntity.getLocalFileMd5() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, readDownloadBookEntity.getLocalFileMd5());
                }
                // Placeholder 6 repeats bookId, so an update can only reach the row that already
                // carries this entity's id; with a null id the WHERE clause bookId = NULL matches
                // nothing and zero rows change.
                if (readDownloadBookEntity.getBookId() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, readDownloadBookEntity.getBookId());
                }
            }
        };
    }

    /**
     * No type converters are needed because each column maps directly to a String, long or
     * boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        Object result = PatchProxy.apply(null, ReadDownloadDao_Impl.class, "10");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        return Collections.emptyList();
    }

    @Override // com.kwai.theater.component.novel.read.dao.download.ReadDownloadDao
    public Single<Integer> deleteBooks(final List<ReadDownloadBookEntity> list) {
        Object result = PatchProxy.applyOneRefs(list, this, ReadDownloadDao_Impl.class, "4");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        // Single.fromCallable defers the delete until subscription, and the callable runs again
        // for each subscriber.
        return Single.fromCallable(new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Object apply = PatchProxy.apply(this, getClass(), "1");
                if (apply != PatchProxyResult.class) {
                    return (Integer) apply;
                }
                // Begin, mark successful, then end in finally: if handleMultiple throws,
                // endTransaction runs without the success mark and every delete in the batch rolls
                // back together.
                ReadDownloadDao_Impl.this.__db.beginTransaction();
                try {
                    // handleMultiple sums the rows removed by each DELETE; for three entities
                    // where one bookId has no stored row, the result is 2.
                    int handleMultiple = ReadDownloadDao_Impl.this.__deletionAdapterOfReadDownloadBookEntity.handleMultiple(list) + 0;
                    ReadDownloadDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(handleMultiple);
                } finally {
                    ReadDownloadDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.download.ReadDownloadDao
    public Single<ReadDownloadBookEntity> getBookById(String bookId) {
        Object result = PatchProxy.applyOneRefs(bookId, this, ReadDownloadDao_Impl.class, "6");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        // Takes a query from Room's pool with one argument slot and binds bookId right away, so
        // every later subscription searches for this same id.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from downloadBook where bookId=? limit 1", 1);
        if (bookId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, bookId);
        }
        return RxRoom.createSingle(new Callable<ReadDownloadBookEntity>() {
            @Override // java.lang.Object
            public void finalize() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public ReadDownloadBookEntity call() throws Exception {
                Object apply = PatchProxy.apply(this, getClass(), "1");
                if (apply != PatchProxyResult.class) {
                    return (ReadDownloadBookEntity) apply;
                }
                // Runs without a cancellation signal; the finally block closes the cursor even
                // when column lookup fails or the empty-result exception is thrown.
                Cursor query = DBUtil.query(ReadDownloadDao_Impl.this.__db, acquire, false, null);
                try {
                    // Column positions are looked up by name, so the mapping does not depend on
                    // the order select * returns; a missing column throws.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "isLocal");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "localFileMd5");
                    ReadDownloadBookEntity readDownloadBookEntity = null;
                    // Only the first row is read; limit 1 already caps the cursor at one row.
                    if (query.moveToFirst()) {
                        // Nullable text columns turn SQL NULL into null instead of reading it, and
                        // isLocal is true for any nonzero stored value.
                        readDownloadBookEntity = new ReadDownloadBookEntity(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4) != 0, query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                    }
                    if (readDownloadBookEntity != null) {
                        return readDownloadBookEntity;
                    }
                    // A Single may not emit null, so no match becomes an EmptyResultSetException
                    // error carrying the SQL text.
                    throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.download.ReadDownloadDao
    public Single<ReadDownloadBookEntity> getBookByMd5(String md5) {
        Object result = PatchProxy.applyOneRefs(md5, this, ReadDownloadDao_Impl.class, "7");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        // Same flow as getBookById, keyed on localFileMd5; if several rows share one MD5, limit 1
        // returns one of them with no ordering given.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from downloadBook where localFileMd5=? limit 1", 1);
        if (md5 == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, md5);
        }
        return RxRoom.createSingle(new Callable<ReadDownloadBookEntity>() {
            @Override // java.lang.Object
            public void finalize() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public ReadDownloadBookEntity call() throws Exception {
                Object apply = PatchProxy.apply(this, getClass(), "1");
                if (apply != PatchProxyResult.class) {
                    return (ReadDownloadBookEntity) apply;
                }
                Cursor query = DBUtil.query(ReadDownloadDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "isLocal");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "localFileMd5");
                    ReadDownloadBookEntity readDownloadBookEntity = null;
                    // At most one row, mapped the same way as in getBookById: nulls kept as null,
                    // any nonzero isLocal read as true.
                    if (query.moveToFirst()) {
                        readDownloadBookEntity = new ReadDownloadBookEntity(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4) != 0, query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                    }
                    if (readDownloadBookEntity != null) {
                        return readDownloadBookEntity;
                    }
                    // An unknown MD5 ends the Single with this error rather than a value.
                    throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.download.ReadDownloadDao
    public Maybe<List<ReadDownloadBookEntity>> getBooksInDownloadBook() {
        Object result = PatchProxy.apply(this, ReadDownloadDao_Impl.class, "8");
        if (result != PatchProxyResult.class) {
            return (Maybe) result;
        }
        // Nothing to bind, so the pooled query is acquired with zero argument slots; rows come
        // back newest lastReadTime first.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from downloadBook where isLocal = 0 order by lastReadTime desc", 0);
        // Maybe.fromCallable completes empty only for a null result; the list built below is never
        // null, so subscribers always get a list, possibly empty.
        return Maybe.fromCallable(new Callable<List<ReadDownloadBookEntity>>() {
            @Override // java.lang.Object
            public void finalize() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public List<ReadDownloadBookEntity> call() throws Exception {
                Object patchResult = PatchProxy.apply(this, getClass(), "1");
                if (patchResult != PatchProxyResult.class) {
                    return (List) patchResult;
                }
                Cursor query = DBUtil.query(ReadDownloadDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "isLocal");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "localFileMd5");
                    // getCount presizes the list to the row count, so adding rows never grows it.
                    ArrayList<ReadDownloadBookEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Starts true and is cleared only for a stored 0, the same rule as the
                        // single-row readers; here the WHERE clause makes every row 0, so each
                        // entity ends with false.
                        boolean isLocal = true;
                        String bookId = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        long lastReadTime = query.getLong(columnIndexOrThrow2);
                        String content = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        if (query.getInt(columnIndexOrThrow4) == 0) {
                            isLocal = false;
                        }
                        // Rows are appended in cursor order, keeping the descending lastReadTime
                        // sort.
                        arrayList.add(new ReadDownloadBookEntity(bookId, lastReadTime, content, isLocal, query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.download.ReadDownloadDao
    public Maybe<List<ReadDownloadBookEntity>> getLocalBooksInDownloadBook() {
        Object result = PatchProxy.apply(this, ReadDownloadDao_Impl.class, "9");
        if (result != PatchProxyResult.class) {
            return (Maybe) result;
        }
        // Same as getBooksInDownloadBook with the filter flipped to isLocal = 1, the rest of the
        // mapping unchanged.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from downloadBook where isLocal = 1 order by lastReadTime desc", 0);
        return Maybe.fromCallable(new Callable<List<ReadDownloadBookEntity>>() {
            @Override // java.lang.Object
            public void finalize() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public List<ReadDownloadBookEntity> call() throws Exception {
                Object patchResult = PatchProxy.apply(this, getClass(), "1");
                if (patchResult != PatchProxyResult.class) {
                    return (List) patchResult;
                }
                Cursor query = DBUtil.query(ReadDownloadDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "isLocal");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "localFileMd5");
                    ArrayList<ReadDownloadBookEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // The WHERE clause leaves only rows stored as 1, so the flag stays true
                        // for each entity built here.
                        boolean isLocal = true;
                        String bookId = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        long lastReadTime = query.getLong(columnIndexOrThrow2);
                        String content = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        if (query.getInt(columnIndexOrThrow4) == 0) {
                            isLocal = false;
                        }
                        arrayList.add(new ReadDownloadBookEntity(bookId, lastReadTime, content, isLocal, query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.download.ReadDownloadDao
    public List<Long> save(ReadDownloadBookEntity... readDownloadBookEntityArr) {
        Object result = PatchProxy.applyOneRefs(readDownloadBookEntityArr, this, ReadDownloadDao_Impl.class, "2");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // Room's guard against calling this blocking method inside a suspending transaction; past
        // it the insert runs synchronously on the caller's thread, unlike every other method here.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns one row id per entity in the order passed; an empty array gives an empty
            // list, and a failure rolls back the whole batch through the finally block.
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfReadDownloadBookEntity.insertAndReturnIdsList(readDownloadBookEntityArr);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.kwai.theater.component.novel.read.dao.download.ReadDownloadDao
    public Single<List<Long>> saveAll(final List<ReadDownloadBookEntity> list) {
        Object result = PatchProxy.applyOneRefs(list, this, ReadDownloadDao_Impl.class, "3");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        // Deferred counterpart of save: the same insert adapter inside a transaction, run only
        // when the Single is subscribed, and again for each further subscriber.
        return Single.fromCallable(new Callable<List<Long>>() {
            @Override // java.util.concurrent.Callable
            public List<Long> call() throws Exception {
                Object apply = PatchProxy.apply(this, getClass(), "1");
                if (apply != PatchProxyResult.class) {
                    return (List) apply;
                }
                // If any insert throws, endTransaction runs without the success mark, so none of
                // the list is kept.
                ReadDownloadDao_Impl.this.__db.beginTransaction();
                try {
                    List<Long> insertAndReturnIdsList = ReadDownloadDao_Impl.this.__insertionAdapterOfReadDownloadBookEntity.insertAndReturnIdsList(list);
                    ReadDownloadDao_Impl.this.__db.setTransactionSuccessful();
                    return insertAndReturnIdsList;
                } finally {
                    ReadDownloadDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.download.ReadDownloadDao
    public Single<Integer> updateBook(final ReadDownloadBookEntity readDownloadBookEntity) {
        Object result = PatchProxy.applyOneRefs(readDownloadBookEntity, this, ReadDownloadDao_Impl.class, "5");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        // The update runs only on subscription, inside its own transaction.
        return Single.fromCallable(new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Object apply = PatchProxy.apply(this, getClass(), "1");
                if (apply != PatchProxyResult.class) {
                    return (Integer) apply;
                }
                ReadDownloadDao_Impl.this.__db.beginTransaction();
                try {
                    // handle returns the number of rows changed, 1 when a row with this bookId
                    // exists and 0 when none does; a constraint conflict aborts the statement
                    // under UPDATE OR ABORT and reaches the subscriber as an error.
                    int handle = ReadDownloadDao_Impl.this.__updateAdapterOfReadDownloadBookEntity.handle(readDownloadBookEntity) + 0;
                    ReadDownloadDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(handle);
                } finally {
                    ReadDownloadDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }
}
