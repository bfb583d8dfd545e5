/*
 * Declares the Room operations on the readProgress table: batch saves that overwrite conflicting
 * rows, newest-first listings either deferred as a Maybe or blocking, a single lookup by book id,
 * and a wipe of the table.
 */
package com.kwai.theater.component.novel.read.dao.progress;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Maybe;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface ReadProgressDao {

    /**
     * Returns one row id per entity, in argument order.
     */
    @NotNull
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> save(@NotNull ReadProgressEntity... readProgress);

    @NotNull
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> saveAll(@NotNull List<ReadProgressEntity> readProgress);

    @NotNull
    @Query("select * from readProgress order by lastReadTime desc")
    Maybe<List<ReadProgressEntity>> getBooksProgress();

    @NotNull
    @Query("select * from readProgress order by lastReadTime desc")
    List<ReadProgressEntity> getAllReadProgress();

    @NotNull
    @Query("select * from readProgress where bookId=:bookId limit 1")
    ReadProgressEntity getBookById(@NotNull String bookId);

    /**
     * Returns how many rows were removed, zero on an empty table.
     */
    @Query("delete from readProgress")
    int deleteAllReadProgress();
}
