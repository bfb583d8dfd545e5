/*
 * Declares the bookshelf table contract with RxJava return types. The isLocal flag splits rows
 * into an online shelf and a local shelf, each listed newest first by lastReadTime. A single book
 * is fetched by bookId, and rows are inserted with replace on conflict, deleted or updated. Each
 * call returns a Maybe or Single whose database work starts on subscription.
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
public interface BookshelfDao {


    @Query("select * from bookshelf where isLocal = 0 order by lastReadTime desc")
    @NotNull
    Maybe<List<ReadShelfBookEntity>> getOnlineBookshelf();

    @Query("select * from bookshelf where isLocal = 1 order by lastReadTime desc")
    @NotNull
    Maybe<List<ReadShelfBookEntity>> getLocalBookshelf();

    @Query("select * from bookshelf where bookId=:bookId limit 1")
    @NotNull
    Single<ReadShelfBookEntity> getBookById(@NotNull String bookId);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @NotNull
    Single<List<Long>> insertBookshelves(@NotNull List<ReadShelfBookEntity> entities);


    @Delete
    @NotNull
    Single<Integer> deleteBookshelves(@NotNull List<ReadShelfBookEntity> entities);

    @Update
    @NotNull
    Single<Integer> updateBookshelf(@NotNull ReadShelfBookEntity bookshelfEntity);
}
