/*
 * Runs the ReadHistoryDao operations on the bookHistory table through the RoomDatabase passed to
 * the constructor. The constructor builds one insertion adapter, one deletion adapter, one update
 * adapter and a shared delete-all statement, and the methods below reuse them. Each write runs
 * inside a transaction that commits only if the statement finishes without throwing. getAllBooks
 * and save do their work at once on the caller's thread; every other method returns a Maybe or
 * Single whose callable touches the database only when subscribed. All reads map rows the same
 * way: bookId and content may be null, and lastReadTime is read as a long.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReadHistoryDao_Impl implements ReadHistoryDao {
    /**
     * This database is shared by every method and anonymous callable below, and all SQL runs
     * through it.
     */
    private RoomDatabase __db;
    /**
     * Each adapter keeps a reusable statement compiled from its createQuery text and fills it per
     * entity through bind.
     */
    private EntityInsertionAdapter<ReadHistoryBookEntity> __insertionAdapterOfReadHistoryBookEntity;
    private EntityDeletionOrUpdateAdapter<ReadHistoryBookEntity> __deletionAdapterOfReadHistoryBookEntity;
    private EntityDeletionOrUpdateAdapter<ReadHistoryBookEntity> __updateAdapterOfReadHistoryBookEntity;
    private SharedSQLiteStatement __preparedStmtOfDeleteAllBooks;

    public ReadHistoryDao_Impl(RoomDatabase database) {
        // If PatchProxy reports that it handled construction, the body is skipped and none of the
        // fields below is assigned.
        if (PatchProxy.applyVoidOneRefs(database, this, ReadHistoryDao_Impl.class, "1")) {
            return;
        }
        this.__db = database;
        this.__insertionAdapterOfReadHistoryBookEntity = new EntityInsertionAdapter<ReadHistoryBookEntity>(database) {
            // Binds in the order of the INSERT column list: bookId at 1, lastReadTime at 2,
            // content at 3. A null string goes through bindNull rather than bindString.
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReadHistoryBookEntity readHistoryBookEntity) {
                // patch key is this anonymous class itself
                if (PatchProxy.applyVoidTwoRefs(supportSQLiteStatement, readHistoryBookEntity, this, getClass(), "1")) {
                    return;
                }
                if (readHistoryBookEntity.getBookId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, readHistoryBookEntity.getBookId());
                }
                supportSQLiteStatement.bindLong(2, readHistoryBookEntity.getLastReadTime());
                if (readHistoryBookEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, readHistoryBookEntity.getContent());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR REPLACE turns an insert whose bookId already exists into a replacement of
                // that row, which is how save and saveAll upsert.
                return "INSERT OR REPLACE INTO `bookHistory` (`bookId`,`lastReadTime`,`content`) VALUES (?,?,?)";
            }
        };
        this.__deletionAdapterOfReadHistoryBookEntity = new EntityDeletionOrUpdateAdapter<ReadHistoryBookEntity>(database) {
            // Deletion matches on bookId alone, so only parameter 1 is bound; the entity's other
            // fields don't affect which row is removed.
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReadHistoryBookEntity readHistoryBookEntity) {
                if (PatchProxy.applyVoidTwoRefs(supportSQLiteStatement, readHistoryBookEntity, this, getClass(), "1")) {
                    return;
                }
                if (readHistoryBookEntity.getBookId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, readHistoryBookEntity.getBookId());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `bookHistory` WHERE `bookId` = ?";
            }
        };
        this.__updateAdapterOfReadHistoryBookEntity = new EntityDeletionOrUpdateAdapter<ReadHistoryBookEntity>(database) {
            // bookId is bound twice: at 1 as the new SET value and at 4 in the WHERE clause, so
            // the row is rewritten under its own key. Example: the entity ("b1", 500, json) runs
            // SET bookId='b1', lastReadTime=500, content=json WHERE bookId='b1'.
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReadHistoryBookEntity readHistoryBookEntity) {
                if (PatchProxy.applyVoidTwoRefs(supportSQLiteStatement, readHistoryBookEntity, this, getClass(), "1")) {
                    return;
                }
                if (readHistoryBookEntity.getBookId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, readHistoryBookEntity.getBookId());
                }
                supportSQLiteStatement.bindLong(2, readHistoryBookEntity.getLastReadTime());
                if (readHistoryBookEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, readHistoryBookEntity.getContent());
                }
                if (readHistoryBookEntity.getBookId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, readHistoryBookEntity.getBookId());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR ABORT makes a constraint failure throw from the statement; inside updateBooks
                // that exception skips setTransactionSuccessful, so the batch rolls back.
                return "UPDATE OR ABORT `bookHistory` SET `bookId` = ?,`lastReadTime` = ?,`content` = ? WHERE `bookId` = ?";
            }
        };
        // Takes no parameters; deleteAllBooks acquires it and releases it around each run.
        this.__preparedStmtOfDeleteAllBooks = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "delete from bookHistory";
            }
        };
    }

    /**
     * An empty list is returned because every column is a plain String or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        Object result = PatchProxy.apply(null, ReadHistoryDao_Impl.class, "11");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        return Collections.emptyList();
    }

    @Override // com.kwai.theater.component.novel.read.dao.history.ReadHistoryDao
    public List<ReadHistoryBookEntity> getAllBooks() {
        Object result = PatchProxy.apply(this, ReadHistoryDao_Impl.class, "9");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // The second argument is 0 because the SQL has no placeholders.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from bookHistory", 0);
        // Room rejects this blocking call while a suspending transaction is open on the database.
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. A missing column throws
            // rather than reading the wrong field.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
            // Capacity is preset to the row count, so an empty table yields an empty list, never
            // null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                arrayList.add(new ReadHistoryBookEntity(string, query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query returned to Room's pool even when mapping throws;
            // the query must not be used after release.
            query.close();
            acquire.release();
        }
    }

    @Override // com.kwai.theater.component.novel.read.dao.history.ReadHistoryDao
    public List<Long> save(final ReadHistoryBookEntity... readHistoryBookEntityArr) {
        Object result = PatchProxy.applyOneRefs(readHistoryBookEntityArr, this, ReadHistoryDao_Impl.class, "2");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        this.__db.assertNotSuspendingTransaction();
        // All entities are inserted in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
        this.__db.beginTransaction();
        try {
            // Returns one row id per entity in argument order; for example, three entities give
            // three ids.
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfReadHistoryBookEntity.insertAndReturnIdsList(readHistoryBookEntityArr);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.kwai.theater.component.novel.read.dao.history.ReadHistoryDao
    public Maybe<List<ReadHistoryBookEntity>> getBooksInHistory() {
        Object result = PatchProxy.apply(this, ReadHistoryDao_Impl.class, "10");
        if (result != PatchProxyResult.class) {
            return (Maybe) result;
        }
        // The query is built once, when this method is called, and shared by every subscription to
        // the returned Maybe.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from bookHistory order by lastReadTime desc", 0);
        // The Maybe always emits a list, possibly empty, because call never returns null;
        // Maybe.fromCallable completes without a value only when the callable returns null.
        return Maybe.fromCallable(new Callable<List<ReadHistoryBookEntity>>() {
            // The query is released here, when the callable is garbage collected, rather than
            // after call. This lets a re-subscription run the same bound query again.
            @Override // java.lang.Object
            public void finalize() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public List<ReadHistoryBookEntity> call() throws Exception {
                Object callResult = PatchProxy.apply(this, getClass(), "1");
                if (callResult != PatchProxyResult.class) {
                    return (List) callResult;
                }
                // Unlike getAllBooks, the query runs on whatever thread subscribes, and only the
                // cursor is closed afterwards, not the query.
                Cursor query = DBUtil.query(ReadHistoryDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        arrayList.add(new ReadHistoryBookEntity(string, query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.history.ReadHistoryDao
    public Single<ReadHistoryBookEntity> getBookById(final String bookId) {
        Object result = PatchProxy.applyOneRefs(bookId, this, ReadHistoryDao_Impl.class, "7");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        // The id is bound now, at call time, so every later subscription queries this same id.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from bookHistory where bookId=? limit 1", 1);
        if (bookId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, bookId);
        }
        // RxRoom.createSingle runs the callable on subscription and passes either its entity or
        // its thrown exception to the subscriber.
        return RxRoom.createSingle(new Callable<ReadHistoryBookEntity>() {
            @Override // java.lang.Object
            public void finalize() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public ReadHistoryBookEntity call() throws Exception {
                Object callResult = PatchProxy.apply(this, getClass(), "1");
                if (callResult != PatchProxyResult.class) {
                    return (ReadHistoryBookEntity) callResult;
                }
                Cursor query = DBUtil.query(ReadHistoryDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    ReadHistoryBookEntity readHistoryBookEntity = null;
                    // content stays null unless the column holds a value, which mirrors the null
                    // handling for bookId.
                    String content = null;
                    // With limit 1, at most one row comes back. moveToFirst is false when nothing
                    // matched, so the entity stays null.
                    if (query.moveToFirst()) {
                        String bookId = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        long lastReadTime = query.getLong(columnIndexOrThrow2);
                        if (!query.isNull(columnIndexOrThrow3)) {
                            content = query.getString(columnIndexOrThrow3);
                        }
                        readHistoryBookEntity = new ReadHistoryBookEntity(bookId, lastReadTime, content);
                    }
                    if (readHistoryBookEntity != null) {
                        return readHistoryBookEntity;
                    }
                    // A missing id becomes an error that carries the SQL. For example, an unknown
                    // id gives "Query returned empty result set: select * from bookHistory where
                    // bookId=? limit 1".
                    throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.history.ReadHistoryDao
    public Single<List<Long>> saveAll(final List<ReadHistoryBookEntity> list) {
        Object result = PatchProxy.applyOneRefs(list, this, ReadHistoryDao_Impl.class, "3");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        // Nothing touches the database until subscription. The list is read at that moment, so its
        // contents at subscription time are what get saved.
        return Single.fromCallable(new Callable<List<Long>>() {
            @Override // java.util.concurrent.Callable
            public List<Long> call() throws Exception {
                Object callResult = PatchProxy.apply(this, getClass(), "1");
                if (callResult != PatchProxyResult.class) {
                    return (List) callResult;
                }
                ReadHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    // The same OR REPLACE adapter as save; one row id comes back per list element,
                    // and an empty list commits an empty transaction and returns an empty list.
                    List<Long> insertAndReturnIdsList = ReadHistoryDao_Impl.this.__insertionAdapterOfReadHistoryBookEntity.insertAndReturnIdsList(list);
                    ReadHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return insertAndReturnIdsList;
                } finally {
                    ReadHistoryDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.history.ReadHistoryDao
    public Single<Integer> updateBooks(final List<ReadHistoryBookEntity> books) {
        Object result = PatchProxy.applyOneRefs(books, this, ReadHistoryDao_Impl.class, "5");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        return Single.fromCallable(new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Object callResult = PatchProxy.apply(this, getClass(), "1");
                if (callResult != PatchProxyResult.class) {
                    return (Integer) callResult;
                }
                ReadHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    // handleMultiple sums the rows changed per entity, and entities whose bookId
                    // matches no row add 0. Example: updating three entities of which two exist
                    // yields 2.
                    int handleMultiple = ReadHistoryDao_Impl.this.__updateAdapterOfReadHistoryBookEntity.handleMultiple(books) + 0;
                    ReadHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(handleMultiple);
                } finally {
                    ReadHistoryDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.history.ReadHistoryDao
    public Single<Integer> deleteBooks(final List<ReadHistoryBookEntity> books) {
        Object result = PatchProxy.applyOneRefs(books, this, ReadHistoryDao_Impl.class, "4");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        return Single.fromCallable(new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Object callResult = PatchProxy.apply(this, getClass(), "1");
                if (callResult != PatchProxyResult.class) {
                    return (Integer) callResult;
                }
                ReadHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    // The count covers only rows actually removed; for example, deleting two
                    // entities whose ids are both absent yields 0.
                    int handleMultiple = ReadHistoryDao_Impl.this.__deletionAdapterOfReadHistoryBookEntity.handleMultiple(books) + 0;
                    ReadHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(handleMultiple);
                } finally {
                    ReadHistoryDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.history.ReadHistoryDao
    public Single<Integer> deleteAllBooks() {
        Object result = PatchProxy.apply(this, ReadHistoryDao_Impl.class, "6");
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        return Single.fromCallable(new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Object callResult = PatchProxy.apply(this, getClass(), "1");
                if (callResult != PatchProxyResult.class) {
                    return (Integer) callResult;
                }
                // The shared statement is acquired before the transaction and released in finally
                // after endTransaction, so it returns to its slot even when the delete throws.
                SupportSQLiteStatement acquire = ReadHistoryDao_Impl.this.__preparedStmtOfDeleteAllBooks.acquire();
                ReadHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    // Returns the number of rows removed, which is 0 on an empty table.
                    int executeUpdateDelete = acquire.executeUpdateDelete();
                    ReadHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(executeUpdateDelete);
                } finally {
                    ReadHistoryDao_Impl.this.__db.endTransaction();
                    ReadHistoryDao_Impl.this.__preparedStmtOfDeleteAllBooks.release(acquire);
                }
            }
        });
    }

    @Override // com.kwai.theater.component.novel.read.dao.history.ReadHistoryDao
    public Maybe<List<ReadHistoryBookEntity>> getBookById(List<String> bookIdList) {
        Object result = PatchProxy.applyOneRefs(bookIdList, this, ReadHistoryDao_Impl.class, "8");
        if (result != PatchProxyResult.class) {
            return (Maybe) result;
        }
        // The IN list gets one placeholder per id. Example: three ids build "select * from
        // bookHistory where bookId IN (?,?,?)", with the ids bound at indexes 1 to 3 in list
        // order.
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("select * from bookHistory where bookId IN (");
        int size = bookIdList.size();
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(")");
        // The argument count equals the number of placeholders just appended.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size + 0);
        int i = 1;
        for (String bookId : bookIdList) {
            // A null id is bound as NULL. Under SQL rules, bookId IN (NULL) matches no row, so it
            // adds nothing to the result.
            if (bookId == null) {
                acquire.bindNull(i);
            } else {
                acquire.bindString(i, bookId);
            }
            i++;
        }
        // Rows come back in no order tied to the list. Ids with no row are simply absent, and
        // duplicate ids don't repeat a row. The bound query lives until finalize, as in
        // getBooksInHistory.
        return Maybe.fromCallable(new Callable<List<ReadHistoryBookEntity>>() {
            @Override // java.lang.Object
            public void finalize() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public List<ReadHistoryBookEntity> call() throws Exception {
                Object callResult = PatchProxy.apply(this, getClass(), "1");
                if (callResult != PatchProxyResult.class) {
                    return (List) callResult;
                }
                // Row mapping matches getAllBooks; the result is never null, so the Maybe always
                // emits a list.
                Cursor query = DBUtil.query(ReadHistoryDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        arrayList.add(new ReadHistoryBookEntity(string, query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }
}
