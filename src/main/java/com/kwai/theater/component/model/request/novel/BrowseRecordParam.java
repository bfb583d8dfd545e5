/*
 * Browse-history sub-parameter, public in BookParam as browseRecordParam, carrying a recordList of
 * BookRequestInfo entries that Gson serializes.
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

public final class BrowseRecordParam implements Serializable {
    private static final long serialVersionUID = -6415127460937854163L;
    @NotNull
    public static final Companion Companion = new Companion(null);
    @SerializedName("recordList")
    @NotNull
    private List<BookRequestInfo> recordList;

    public BrowseRecordParam() {
        if (PatchProxy.applyVoid(this, BrowseRecordParam.class, "1")) {
            return;
        }
        // The empty ArrayList default gives callers a list to append to, unless the PatchProxy
        // hook skips this constructor body.
        this.recordList = new ArrayList<BookRequestInfo>();
    }

    @NotNull
    public final List<BookRequestInfo> getRecordList() {
        // Hands out the stored list itself, not a copy, so appending to it changes what gets
        // serialized.
        return this.recordList;
    }

    public final void setRecordList(@NotNull List<BookRequestInfo> recordList) {
        if (PatchProxy.applyVoidOneRefs(recordList, this, BrowseRecordParam.class, "2")) {
            return;
        }
        // The argument is checked first, and only then does it replace the current list.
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
