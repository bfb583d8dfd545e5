/*
 * Declares the Room queries and writes for the downloadBook table, whose rows are split by an
 * isLocal flag of 0 or 1. The reads and most writes come back as Rx types that touch the database
 * only when subscribed, while save writes immediately on the calling thread.
 */
package com.kwai.theater.component.novel.read.dao.download;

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
public interface ReadDownloadDao {
    /**
     * Fails with an EmptyResultSetException instead of emitting null when no row matches, as the
     * generated code shows.
     */
    @NotNull
    @Query("select * from downloadBook where bookId=:bookId limit 1")
    Single<ReadDownloadBookEntity> getBookById(@NotNull String bookId);

    @NotNull
    @Query("select * from downloadBook where localFileMd5=:md5 limit 1")
    Single<ReadDownloadBookEntity> getBookByMd5(@NotNull String md5);

    /**
     * Yields a list that may be empty, never an empty Maybe, newest lastReadTime first.
     */
    @NotNull
    @Query("select * from downloadBook where isLocal = 0 order by lastReadTime desc")
    Maybe<List<ReadDownloadBookEntity>> getBooksInDownloadBook();

    @NotNull
    @Query("select * from downloadBook where isLocal = 1 order by lastReadTime desc")
    Maybe<List<ReadDownloadBookEntity>> getLocalBooksInDownloadBook();

    @NotNull
    @Update
    Single<Integer> updateBook(@NotNull ReadDownloadBookEntity entity);

    /**
     * Conflict strategy 1 is replace, as the generated INSERT OR REPLACE shows, so saving an
     * existing bookId overwrites that row.
     */
    @NotNull
    @Insert(onConflict = 1)
    List<Long> save(@NotNull ReadDownloadBookEntity... entity);

    @NotNull
    @Insert(onConflict = 1)
    Single<List<Long>> saveAll(@NotNull List<ReadDownloadBookEntity> entity);

    /**
     * Rows are matched on bookId only.
     */
    @NotNull
    @Delete
    Single<Integer> deleteBooks(@NotNull List<ReadDownloadBookEntity> entity);
}
