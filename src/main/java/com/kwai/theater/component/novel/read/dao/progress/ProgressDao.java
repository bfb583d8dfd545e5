/*
 * Declares the access contract for the readProgress table: read every row newest first by
 * lastReadTime, insert rows that replace any they conflict with, and clear the whole table.
 */
package com.kwai.theater.component.novel.read.dao.progress;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface ProgressDao {
    @Query("select * from readProgress order by lastReadTime desc")
    @NotNull
    List<ReadProgressEntity> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @NotNull
    List<Long> insertAll(@NotNull ReadProgressEntity... entities);

    @Query("delete from readProgress")
    int deleteAll();

}
