/*
 * Declares what the reader needs from a book cache: loading book detail as an Observable, checking
 * for cached detail, book and chapter content, reading a chapter's cached text, reporting download
 * progress and status, and opening a download dialog. Download listeners are added and removed
 * through the paired register and unregister methods, and destroy ends the delegate's use.
 */
package com.kuaishou.novel.read.delegate;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookContent;
import com.kuaishou.athena.reader_core.model.BookDetailResponse;
import com.kuaishou.novel.read.cache.BookDownloadListener;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;

import io.reactivex.Observable;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BookCacheDelegate {
    @NotNull
    Observable<BookDetailResponse> getDetailConfig(@NotNull String serialId);

    double getDownloadProgress(long chapterId);

    boolean hasDetailCache(@NotNull String serialId);

    boolean hasBookCache(@NotNull String serialId);

    boolean hasChapterContentCache(@Nullable String fictionId, @Nullable Long chapterId);

    /**
     * Takes a Continuation and returns Object, which is the shape of a Kotlin suspend function
     * whose eventual value is the chapter text.
     */
    @Nullable
    Object readChapterContentCache(@Nullable String fictionId, @Nullable Long chapterId, @NotNull Continuation<? super String> continuation);

    void registerBookDownloadListener(@NotNull BookDownloadListener bookDownLoadListener);

    void unregisterBookDownloadListener(@NotNull BookDownloadListener bookDownLoadListener);

    void deleteBookCache(@NotNull String fictionId);

    void showDownloadDialog(@NotNull BaseKSFragmentActivity activity, long serialId, @NotNull Book book, @NotNull List<BookContent> chapterList, @NotNull String page2, @NotNull String elementParam);

    void destroy();

    int getBookDownloadStatus(long serialId, @Nullable Long chapterId);
}
