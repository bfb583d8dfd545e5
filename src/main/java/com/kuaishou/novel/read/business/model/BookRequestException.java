/*
 * Carries a failed book or chapter request. It pairs the Throwable that was raised with a type tag
 * and the request details, and exposes them through read-only getters. It is a plain value holder
 * and does not itself extend Throwable.
 */
package com.kuaishou.novel.read.business.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BookRequestException {

    public static final int TYPE_BOOK = 0;

    public static final int TYPE_CHAPTER = 1;

    /**
     * Holds no members; its private constructor makes this static field the only instance.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    private final Throwable throwable;

    private final int type;

    @Nullable
    private final BookRequestInfo requestBookInfo;

    @Nullable
    private final Integer chapterIndex;

    /**
     * The type is stored as given with no range check, so callers are expected to pass TYPE_BOOK
     * or TYPE_CHAPTER; requestBookInfo and chapterIndex may each be null.
     */
    public BookRequestException(@NotNull Throwable throwable, int type, @Nullable BookRequestInfo requestBookInfo, @Nullable Integer chapterIndex) {
        this.throwable = throwable;
        this.type = type;
        this.requestBookInfo = requestBookInfo;
        this.chapterIndex = chapterIndex;
    }

    @Nullable
    public final Integer getChapterIndex() {
        return this.chapterIndex;
    }

    @Nullable
    public final BookRequestInfo getRequestBookInfo() {
        return this.requestBookInfo;
    }

    @NotNull
    public final Throwable getThrowable() {
        return this.throwable;
    }

    public final int getType() {
        return this.type;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
