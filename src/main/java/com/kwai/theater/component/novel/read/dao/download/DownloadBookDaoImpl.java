/*
 * Implements the download-book DAO on a RoomDatabase by pairing SQL adapters, built once in the
 * constructor, with RxJava wrappers that run them. Each write opens a transaction, runs its
 * adapter, marks success and always ends the transaction in finally, so a thrown error rolls the
 * batch back and reaches the subscriber as an error. The read runs a pooled query, maps each
 * cursor row to a DownloadBookEntity and returns the list. Nothing touches the database until a
 * returned Single or Maybe is subscribed, and each subscription repeats the work.
 */
package com.kwai.theater.component.novel.read.dao.download;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DownloadBookDaoImpl implements DownloadBookDao {
    /**
     * Shared by every adapter and callable here; all transactions and queries run against it.
     */
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<DownloadBookEntity> deletionAdapter;
    public final EntityInsertionAdapter<DownloadBookEntity> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<DownloadBookEntity> updateAdapter;

    public DownloadBookDaoImpl(final RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Binds entity fields to the five placeholders in the column order of the INSERT text;
        // null strings become SQL NULL and the boolean isLocal is stored as 1 or 0, which the read
        // path turns back into a boolean with != 0.
        this.insertionAdapter = new EntityInsertionAdapter<DownloadBookEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `downloadBook` (`bookId`,`lastReadTime`,`content`,`isLocal`,`localFileMd5`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownloadBookEntity downloadBookEntity) {
                if (downloadBookEntity.getBookId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, downloadBookEntity.getBookId());
                }
                statement.bindLong(2, downloadBookEntity.getLastReadTime());
                if (downloadBookEntity.getContent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, downloadBookEntity.getContent());
                }
                statement.bindLong(4, downloadBookEntity.isLocal() ? 1L : 0L);
                if (downloadBookEntity.getLocalFileMd5() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, downloadBookEntity.getLocalFileMd5());
                }
            }
        };
        // Deletes by bookId alone, so the entity's other fields are ignored; an entity whose id
        // matches no row counts as zero deleted.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DownloadBookEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `downloadBook` WHERE `bookId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownloadBookEntity downloadBookEntity) {
                if (downloadBookEntity.getBookId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, downloadBookEntity.getBookId());
                }
            }
        };
        // Binds bookId twice, as the new value (1) and the WHERE key (6); for an entity with id b1
        // both get b1, so the row is rewritten under its own key and an unknown id updates 0 rows.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DownloadBookEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw, which the caller's transaction then
                // rolls back.
                return "UPDATE OR ABORT `downloadBook` SET `bookId` = ?,`lastReadTime` = ?,`content` = ?,`isLocal` = ?,`localFileMd5` = ? WHERE `bookId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownloadBookEntity downloadBookEntity) {
                if (downloadBookEntity.getBookId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, downloadBookEntity.getBookId());
                }
                statement.bindLong(2, downloadBookEntity.getLastReadTime());
                if (downloadBookEntity.getContent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, downloadBookEntity.getContent());
                }
                statement.bindLong(4, downloadBookEntity.isLocal() ? 1L : 0L);
                if (downloadBookEntity.getLocalFileMd5() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, downloadBookEntity.getLocalFileMd5());
                }
                if (downloadBookEntity.getBookId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, downloadBookEntity.getBookId());
                }
            }
        };
    }

    @Override
    public Single<Integer> deleteBooks(final List<DownloadBookEntity> list) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                DownloadBookDaoImpl.this.database.beginTransaction();
                try {
                    // handleMultiple runs the delete once per entity and sums the affected-row
                    // counts, so two entities of which only one exists yield 1.
                    int handleMultiple = DownloadBookDaoImpl.this.deletionAdapter.handleMultiple(list) + 0;
                    DownloadBookDaoImpl.this.database.setTransactionSuccessful();
                    return Integer.valueOf(handleMultiple);
                } finally {
                    // Ending without setTransactionSuccessful having run, as when the adapter
                    // throws, rolls back every delete in the list.
                    DownloadBookDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<List<Long>> insertBooks(final List<DownloadBookEntity> list) {
        return Single.fromCallable(new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                DownloadBookDaoImpl.this.database.beginTransaction();
                try {
                    // Returns one SQLite row id per entity in list order; under REPLACE a clashing
                    // row is removed and the new one inserted.
                    List<Long> insertAndReturnIdsList = DownloadBookDaoImpl.this.insertionAdapter.insertAndReturnIdsList(list);
                    DownloadBookDaoImpl.this.database.setTransactionSuccessful();
                    return insertAndReturnIdsList;
                } finally {
                    DownloadBookDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<Integer> updateBook(final DownloadBookEntity downloadBookEntity) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                DownloadBookDaoImpl.this.database.beginTransaction();
                try {
                    // handle returns how many rows the single UPDATE changed, 0 when no row has
                    // the entity's bookId.
                    int handle = DownloadBookDaoImpl.this.updateAdapter.handle(downloadBookEntity) + 0;
                    DownloadBookDaoImpl.this.database.setTransactionSuccessful();
                    return Integer.valueOf(handle);
                } finally {
                    DownloadBookDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public Maybe<List<DownloadBookEntity>> getNonLocalBooks() {
        // The query takes no arguments, so it is acquired once here and reused by every
        // subscription of the returned Maybe.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select * from downloadBook where isLocal = 0 order by lastReadTime desc", 0);
        return Maybe.fromCallable(new Callable<List<DownloadBookEntity>>() {
            @Override
            public void finalize() {
                roomQuery.release();
            }

            @Override
            public List<DownloadBookEntity> call() throws Exception {
                Cursor query = DBUtil.query(DownloadBookDaoImpl.this.database, roomQuery, false, null);
                try {
                    // Columns are found by name, so a result lacking one of them throws instead of
                    // reading the wrong column.
                    int bookIdIndex = CursorUtil.getColumnIndexOrThrow(query, "bookId");
                    int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int isLocalIndex = CursorUtil.getColumnIndexOrThrow(query, "isLocal");
                    int localFileMd5Index = CursorUtil.getColumnIndexOrThrow(query, "localFileMd5");
                    // Sized from the row count; with no matching rows the list is empty and the
                    // Maybe still succeeds with it rather than completing without a value.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new DownloadBookEntity(query.isNull(bookIdIndex) ? null : query.getString(bookIdIndex), query.getLong(lastReadTimeIndex), query.isNull(contentIndex) ? null : query.getString(contentIndex), query.getInt(isLocalIndex) != 0, query.isNull(localFileMd5Index) ? null : query.getString(localFileMd5Index)));
                    }
                    return arrayList;
                } finally {
                    // Closed in finally so the cursor is released even when a column lookup or row
                    // read throws.
                    query.close();
                }
            }
        });
    }

    /**
     * Empty because every column maps directly to a String, long or boolean without a type
     * converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
