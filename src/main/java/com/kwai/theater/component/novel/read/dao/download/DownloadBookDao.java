/*
 * Declares Room access to the downloadBook table: batch delete and insert, single-row update, and
 * a newest-first read of rows whose isLocal flag is 0, all wrapped in RxJava types.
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
public interface DownloadBookDao {
    @Delete
    @NotNull
    Single<Integer> deleteBooks(@NotNull List<DownloadBookEntity> list);

    @Query("select * from downloadBook where isLocal = 0 order by lastReadTime desc")
    @NotNull
    Maybe<List<DownloadBookEntity>> getNonLocalBooks();

    /**
     * Conflict strategy 1 replaces a clashing row, as the INSERT OR REPLACE statement in the
     * implementation shows.
     */
    @Insert(onConflict = 1)
    @NotNull
    Single<List<Long>> insertBooks(@NotNull List<DownloadBookEntity> list);

    @Update
    @NotNull
    Single<Integer> updateBook(@NotNull DownloadBookEntity downloadBookEntity);
}
