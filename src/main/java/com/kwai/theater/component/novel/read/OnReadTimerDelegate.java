package com.kwai.theater.component.novel.read;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookChapterContent;
import com.kuaishou.novel.read.data.SkinType;
import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares what the reader needs from a reading-timer helper: setup with the activity, starting
 * for a book and chapter, pausing and resuming with a reason, and visibility control on text and
 * ad pages. It also covers theme changes and teardown.
 */
public interface OnReadTimerDelegate {

    /**
     * The activity may be null at teardown, as its annotation allows.
     */
    void destroy(@Nullable BaseKSFragmentActivity activity);

    void pause();

    void resume(@NotNull ReadingTimerChangeReason changeReason);

    void init(@NotNull BaseKSFragmentActivity reader);

    void show();

    void hide();

    void start(@NotNull final Book book, @NotNull final BookChapterContent bookChapterContent);

    void applySpecialTheme(@NotNull final SkinType skinType);

    void showAnimWhenInTextPage();

    void hideWidgetWhenInAdPage();
}
