/*
 * Declares Room access to the bookHistory table: clearing it, deleting, inserting and updating
 * entries, reading all entries newest first, and fetching one entry by bookId.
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
public interface BookHistoryDao {
    @Query("delete from bookHistory")
    @NotNull
    Single<Integer> deleteAllHistory();

    @Delete
    @NotNull
    Single<Integer> deleteHistories(@NotNull List<ReadHistoryBookEntity> list);

    @Query("select * from bookHistory order by lastReadTime desc")
    @NotNull
    Maybe<List<ReadHistoryBookEntity>> getAllHistory();

    /**
     * Reports a missing row as an error on the Single rather than emitting null.
     */
    @Query("select * from bookHistory where bookId=:bookId limit 1")
    @NotNull
    Single<ReadHistoryBookEntity> getBookHistory(@NotNull String bookId);

    /**
     * Runs synchronously on the caller's thread, unlike the Rx methods, and replaces clashing
     * rows.
     */
    @Insert(onConflict = 1)
    @NotNull
    List<Long> insertHistories(@NotNull ReadHistoryBookEntity... readHistoryBookEntityArr);

    @Update
    @NotNull
    Single<Integer> updateHistories(@NotNull List<ReadHistoryBookEntity> list);
}
