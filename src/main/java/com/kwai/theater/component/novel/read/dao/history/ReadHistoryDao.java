/*
 * Declares the Room queries over the bookHistory table that ReadHistoryDao_Impl carries out. They
 * cover lookups by id, full and recency-ordered listings, upserts, updates and deletes.
 */
package com.kwai.theater.component.novel.read.dao.history;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface ReadHistoryDao {
    @Query("select * from bookHistory")
    @NotNull
    List<ReadHistoryBookEntity> getAllBooks();

    /**
     * Strategy 1 replaces any existing row with the same bookId, as the INSERT OR REPLACE in
     * ReadHistoryDao_Impl shows; it runs on the calling thread.
     */
    @Insert(onConflict = 1)
    @NotNull
    List<Long> save(@NotNull ReadHistoryBookEntity... books);

    @Insert(onConflict = 1)
    @NotNull
    Single<List<Long>> saveAll(@NotNull List<ReadHistoryBookEntity> shelfEntity);

    /**
     * Newest reads come first, sorted by lastReadTime descending.
     */
    @Query("select * from bookHistory order by lastReadTime desc")
    @NotNull
    Maybe<List<ReadHistoryBookEntity>> getBooksInHistory();

    /**
     * When no row matches, this emits an EmptyResultSetException error rather than a null value.
     */
    @Query("select * from bookHistory where bookId=:bookId limit 1")
    @NotNull
    Single<ReadHistoryBookEntity> getBookById(@NotNull String bookId);

    @Query("select * from bookHistory where bookId IN (:bookIdList)")
    @NotNull
    Maybe<List<ReadHistoryBookEntity>> getBookById(@NotNull List<String> bookIdList);

    @Delete
    @NotNull
    Single<Integer> deleteBooks(@NotNull List<ReadHistoryBookEntity> books);

    @Update
    @NotNull
    Single<Integer> updateBooks(@NotNull List<ReadHistoryBookEntity> books);

    @Query("delete from bookHistory")
    @NotNull
    Single<Integer> deleteAllBooks();
}
