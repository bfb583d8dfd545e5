/*
 * Declares how a local book yields its chapter list, a call that may throw, and the text of a
 * single chapter.
 */
package com.kuaishou.novel.read.delegate;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookChapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface LocalBookDelegate {
    @NotNull
    ArrayList<BookChapter> getChapterList(@NotNull Book book) throws Exception;

    @NotNull
    String getContent(@NotNull Book book, @NotNull BookChapter chapter);
}
