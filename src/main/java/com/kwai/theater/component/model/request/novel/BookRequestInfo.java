/*
 * Gson-mapped record of one book position. It holds a book id, a chapter id, a percentage through
 * the chapter, a client time, and tone and type codes. Instances fill the recordList of
 * BookShelfParam and BrowseRecordParam. Every field is a nullable boxed value with a plain getter
 * and setter and no default.
 */
package com.kwai.theater.component.model.request.novel;

import com.google.gson.annotations.SerializedName;

import cv.u_2;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BookRequestInfo implements Serializable {
    private static final long serialVersionUID = -1368033170784404538L;
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * tone and type are boxed Integers, so any caller that unboxes them must check for null first.
     */
    @SerializedName("tone")
    @Nullable
    private Integer tone;
    @SerializedName("type")
    @Nullable
    private Integer type;
    @SerializedName("bookId")
    @Nullable
    private Long bookId;
    @SerializedName("chapterId")
    @Nullable
    private Long chapterId;
    /**
     * Boxed Double rather than a primitive, so a missing percentage stays null instead of 0.0.
     */
    @SerializedName("chapterPercent")
    @Nullable
    private Double chapterPercent;
    @SerializedName("clientTime")
    @Nullable
    private Long clientTime;

    @Nullable
    public final Long getBookId() {
        return this.bookId;
    }

    @Nullable
    public final Long getChapterId() {
        return this.chapterId;
    }

    @Nullable
    public final Double getChapterPercent() {
        // Returns the stored value unchanged; no range check is made, so the scale is whatever the
        // caller of setChapterPercent used.
        return this.chapterPercent;
    }

    @Nullable
    public final Long getClientTime() {
        return this.clientTime;
    }

    @Nullable
    public final Integer getTone() {
        return this.tone;
    }

    @Nullable
    public final Integer getType() {
        return this.type;
    }

    public final void setBookId(@Nullable Long bookId) {
        this.bookId = bookId;
    }

    public final void setChapterId(@Nullable Long chapterId) {
        this.chapterId = chapterId;
    }

    public final void setChapterPercent(@Nullable Double chapterPercent) {
        this.chapterPercent = chapterPercent;
    }

    public final void setClientTime(@Nullable Long clientTime) {
        this.clientTime = clientTime;
    }

    public final void setTone(@Nullable Integer tone) {
        this.tone = tone;
    }

    public final void setType(@Nullable Integer type) {
        this.type = type;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }
    }
}
