/*
 * Serializable download selector naming a book and the chapter to start from, serialized by Gson
 * as bookId and chapterIdStart and carried as BookParam's bookDownloadParam.
 */
package com.kwai.theater.component.model.request.novel;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import cv.u_2;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BookDownloadParam implements Serializable {
    private static final long serialVersionUID = 901066972032023722L;
    @NotNull
    public static final Companion Companion = new Companion(null);
    @SerializedName("bookId")
    @Nullable
    private Long bookId;
    @SerializedName("chapterIdStart")
    @Nullable
    private Long chapterIdStart;

    public BookDownloadParam() {
        if (PatchProxy.applyVoid(this, BookDownloadParam.class, "1")) {
            return;
        }
        // chapterIdStart defaults to 0, but if the PatchProxy hook handles construction this line
        // is skipped and the field stays null.
        this.chapterIdStart = 0L;
    }

    @Nullable
    public final Long getBookId() {
        return this.bookId;
    }

    @Nullable
    public final Long getChapterIdStart() {
        return this.chapterIdStart;
    }

    public final void setBookId(@Nullable Long bookId) {
        this.bookId = bookId;
    }

    /**
     * Accepts null, which overrides the 0 default.
     */
    public final void setChapterIdStart(@Nullable Long chapterIdStart) {
        this.chapterIdStart = chapterIdStart;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }
    }
}
