/*
 * Declares the Room operations on the bookshelf table, which splits books into online and local
 * ones by the isLocal flag. Saves overwrite conflicting rows, and the list queries return the most
 * recently read book first.
 */
package com.kwai.theater.component.novel.read.dao.self;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface ReadShelfDao {
    @NotNull
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> save(@NotNull ReadShelfBookEntity... bookArr);

    @NotNull
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Single<List<Long>> saveAll(@NotNull List<ReadShelfBookEntity> list);

    /**
     * Room stores booleans as 0 and 1, so isLocal = 0 selects books that are not local.
     */
    @NotNull
    @Query("select * from bookshelf where isLocal = 0 order by lastReadTime desc")
    Maybe<List<ReadShelfBookEntity>> getBooksInBookshelf();

    @NotNull
    @Query("select * from bookshelf where isLocal = 1 order by lastReadTime desc")
    Maybe<List<ReadShelfBookEntity>> getLocalBooksInBookshelf();

    /**
     * Room treats a Single query that matches no row as an error instead of emitting null.
     */
    @NotNull
    @Query("select * from bookshelf where bookId=:bookId limit 1")
    Single<ReadShelfBookEntity> getBookById(@NotNull String bookId);

    @NotNull
    @Query("select * from bookshelf where localFileMd5=:md5 limit 1")
    Single<ReadShelfBookEntity> getBookByMd5(@NotNull String md5);

    /**
     * Rows are matched by primary key; emits the number actually deleted.
     */
    @NotNull
    @Delete
    Single<Integer> deleteBooks(@NotNull List<ReadShelfBookEntity> list);

    /**
     * Emits 1 when the book's primary key exists and 0 otherwise.
     */
    @NotNull
    @Update
    Single<Integer> updateBook(@NotNull ReadShelfBookEntity book);
}
