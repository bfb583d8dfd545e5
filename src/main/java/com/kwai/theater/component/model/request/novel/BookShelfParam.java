/*
 * Bookshelf sub-parameter for BookParam, holding a non-null list of BookRequestInfo records that
 * Gson serializes as recordList.
 */
package com.kwai.theater.component.model.request.novel;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import cv.f0_2;
import cv.u_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class BookShelfParam implements Serializable {
    private static final long serialVersionUID = 4955854329566292459L;
    @NotNull
    public static final Companion Companion = new Companion(null);
    @SerializedName("recordList")
    @NotNull
    private List<BookRequestInfo> recordList;

    public BookShelfParam() {
        if (PatchProxy.applyVoid(this, BookShelfParam.class, "1")) {
            return;
        }
        // Starts as an empty ArrayList so that getRecordList returns a list callers can add to;
        // this is skipped if the PatchProxy hook handles construction.
        this.recordList = new ArrayList<BookRequestInfo>();
    }

    @NotNull
    public final List<BookRequestInfo> getRecordList() {
        // Returns the live list, so changes made through it alter this parameter's records.
        return this.recordList;
    }

    public final void setRecordList(@NotNull List<BookRequestInfo> recordList) {
        if (PatchProxy.applyVoidOneRefs(recordList, this, BookShelfParam.class, "2")) {
            return;
        }
        // Runs a check on the argument before it replaces the stored list.
        f0_2.p(recordList, "<set-?>");
        this.recordList = recordList;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }
    }
}
