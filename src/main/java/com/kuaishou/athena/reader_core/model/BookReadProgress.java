/*
 * Records where reading stopped in a book: chapter id, percent through that chapter, an optional
 * paragraph index, a tone value and an unRead flag. Every field except unRead is a nullable boxed
 * value, so absent JSON keys stay null.
 */
package com.kuaishou.athena.reader_core.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.Nullable;

public final class BookReadProgress {
    @SerializedName("bookId")
    @Nullable
    private Long bookId;
    @SerializedName("chapterId")
    @Nullable
    private Long chapterId;
    /**
     * Boxed Float, whereas Book.lastReadChapterPercent is a double; no conversion between the two
     * happens here.
     */
    @SerializedName("chapterPercent")
    @Nullable
    private Float chapterPercent;
    /**
     * The only primitive field. The constructor sets it true, so a reply without an unRead key
     * still reports true.
     */
    @SerializedName("unRead")
    private boolean unRead;

    @SerializedName("localSpecParagraphIndex")
    @Nullable
    private Integer localSpecParagraphIndex;

    @SerializedName("tone")
    @Nullable
    private Integer tone;

    @Nullable
    public final Long getBookId() {
        return bookId;
    }

    @Nullable
    public final Long getChapterId() {
        return chapterId;
    }

    @Nullable
    public final Integer getLocalSpecParagraphIndex() {
        return localSpecParagraphIndex;
    }

    @Nullable
    public final Float getChapterPercent() {
        return chapterPercent;
    }

    @Nullable
    public final Integer getTone() {
        return tone;
    }

    public final boolean getUnRead() {
        return unRead;
    }

    public final void setBookId(@Nullable Long bookId) {
        this.bookId = bookId;
    }

    public final void setChapterId(@Nullable Long chapterId) {
        this.chapterId = chapterId;
    }

    public final void setChapterPercent(@Nullable Float chapterPercent) {
        this.chapterPercent = chapterPercent;
    }

    public final void setLocalSpecParagraphIndex(@Nullable Integer localSpecParagraphIndex) {
        this.localSpecParagraphIndex = localSpecParagraphIndex;
    }

    public final void setTone(@Nullable Integer tone) {
        this.tone = tone;
    }

    public final void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }

    public BookReadProgress() {
        // If PatchProxy intercepts, unRead keeps Java's default false instead of true.
        if (PatchProxy.applyVoid(this, BookReadProgress.class, "1")) {
            return;
        }
        this.unRead = true;
    }
}
