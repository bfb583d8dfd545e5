/*
 * Immutable record of a read-position request: book id, chapter id, percent through the chapter,
 * paragraph id, client time and a force flag, all set once in the constructor and read back
 * through getters.
 */
package com.kuaishou.novel.read.business.model;

import org.jetbrains.annotations.NotNull;

public final class BookRequestInfo {
    @NotNull
    private final String bookId;
    private final long chapterId;
    private final double chapterPercent;
    private final long clientTime;
    private final boolean force;
    private final int paragraphId;

    /**
     * Parameter order differs from field order: paragraphId comes before clientTime, so a
     * positional caller must pass the int before the long.
     */
    public BookRequestInfo(@NotNull String bookId, long chapterId, double chapterPercent, int paragraphId, long clientTime, boolean force) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterPercent = chapterPercent;
        this.paragraphId = paragraphId;
        this.clientTime = clientTime;
        this.force = force;
    }

    @NotNull
    public final String getBookId() {
        return this.bookId;
    }

    public final long getChapterId() {
        return this.chapterId;
    }

    public final double getChapterPercent() {
        return this.chapterPercent;
    }

    public final long getClientTime() {
        return this.clientTime;
    }

    public final boolean getForce() {
        return this.force;
    }

    public final int getParagraphId() {
        return this.paragraphId;
    }
}
