/*
 * Holds one page of a book list reply: the books, a total count, the cursor for the next page, a
 * banner URL and a title. As an IBaseResult it receives setLlsid, which stamps one llsid onto each
 * book in the page. The constructor's defaults keep the NotNull fields non-null when the JSON
 * lacks their keys.
 */
package com.kuaishou.athena.reader_core.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.retrofit.base.IBaseResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class BooksResponse implements IBaseResult, Serializable {
    private static final long serialVersionUID = -2945L;

    /**
     * A public field, so callers can replace the list directly without the null check that the
     * setters for bannerUrl and title apply.
     */
    @SerializedName("books")
    @JvmField
    @NotNull
    public List<Book> books;
    @SerializedName("totalCount")
    private int totalCount;

    @SerializedName("nextCursor")
    private long nextCursor;

    @SerializedName("bannerUrl")
    @NotNull
    private String bannerUrl;

    @SerializedName("title")
    @NotNull
    private String title;

    public BooksResponse() {
        if (PatchProxy.applyVoid(this, BooksResponse.class, "1")) {
            return;
        }
        books = new ArrayList<>();
        // Starts at -1, so a reply with no nextCursor key gives -1, and getCursor then returns
        // "-1".
        nextCursor = -1L;
        bannerUrl = "";
        title = "";
    }

    @NotNull
    public final String getBannerUrl() {
        return bannerUrl;
    }

    public final long getNextCursor() {
        return nextCursor;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final void setBannerUrl(@NotNull String bannerUrl) {
        if (PatchProxy.applyVoidOneRefs(bannerUrl, this, BooksResponse.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(bannerUrl, "<set-?>");
        this.bannerUrl = bannerUrl;
    }

    public final void setNextCursor(long nextCursor) {
        this.nextCursor = nextCursor;
    }

    public final void setTitle(@NotNull String title) {
        if (PatchProxy.applyVoidOneRefs(title, this, BooksResponse.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @NotNull
    public final String getCursor() {
        Object result = PatchProxy.apply(this, BooksResponse.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Formats the long as decimal text; for example, 20 becomes "20".
        return String.valueOf(nextCursor);
    }

    @Override
    public void setLlsid(long llsid) {
        // applyVoidLong takes the long unboxed. When it returns true, no book is touched.
        if (PatchProxy.applyVoidLong(BooksResponse.class, "5", this, llsid)) {
            return;
        }
        // Writes into the Book objects themselves, so any other list that holds them sees the new
        // llsid. An empty list changes nothing.
        Iterator<Book> it = books.iterator();
        while (it.hasNext()) {
            it.next().llsid = llsid;
        }
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Has no members. The static Companion field holds the only instance created here.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
