/*
 * Serializable holder for two nullable strings, a forward URL and a bookshelf text, that Gson
 * fills from the JSON keys named in @SerializedName. Both fields can be read and replaced through
 * plain getters and setters.
 */
package com.kuaishou.athena.reader_core.ad.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import cv.u_2;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BookShelfTaskInfo implements Serializable {

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Fixed so Java serialization keeps accepting streams written by this class while the value
     * stays the same.
     */
    private static final long serialVersionUID = -108;
    @SerializedName("encourageForwardUrl")
    @Nullable
    private String encourageForwardUrl;
    @SerializedName("bookShelfText")
    @Nullable
    private String bookShelfText;

    public BookShelfTaskInfo(@Nullable String encourageForwardUrl, @Nullable String bookShelfText) {
        if (PatchProxy.applyVoidTwoRefs(encourageForwardUrl, bookShelfText, this, BookShelfTaskInfo.class, "1")) {
            return;
        }
        this.encourageForwardUrl = encourageForwardUrl;
        this.bookShelfText = bookShelfText;
    }

    @Nullable
    public final String getBookShelfText() {
        return this.bookShelfText;
    }

    @Nullable
    public final String getEncourageForwardUrl() {
        return this.encourageForwardUrl;
    }

    public final void setBookShelfText(@Nullable String bookShelfText) {
        this.bookShelfText = bookShelfText;
    }

    public final void setEncourageForwardUrl(@Nullable String encourageForwardUrl) {
        this.encourageForwardUrl = encourageForwardUrl;
    }

    /**
     * Holds no members; the constructor taking a u_2 only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }
    }
}
