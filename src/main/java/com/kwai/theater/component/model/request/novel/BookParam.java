/*
 * Gson request body for novel book queries. It holds the paging fields cursor and count, a gender
 * value, and optional sub-parameters for board, tag, reader, bookshelf, browse records, download
 * and select info. Each sub-parameter is nullable with no default, so any that is left unset stays
 * null.
 */
package com.kwai.theater.component.model.request.novel;

import com.google.gson.annotations.SerializedName;
import com.kwai.theater.framework.core.model.SelectInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BookParam implements Serializable {
    private static final long serialVersionUID = 5166379323645260032L;
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * cursor, count and gender are primitives, so an unset value is 0 rather than absent.
     */
    @SerializedName("cursor")
    @JvmField
    public long cursor;
    @SerializedName("count")
    @JvmField
    public int count;
    @SerializedName("gender")
    @JvmField
    public int gender;
    @SerializedName("boardParam")
    @JvmField
    @Nullable
    public BoardParam boardParam;
    @SerializedName("tagParam")
    @JvmField
    @Nullable
    public TagParam tagParam;
    /**
     * readerParam, bookShelfParam and bookDownloadParam are private and reached through accessors,
     * while the other sub-parameters are public fields.
     */
    @SerializedName("readerParam")
    @Nullable
    private ReaderParam readerParam;
    @SerializedName("bookShelfParam")
    @Nullable
    private BookShelfParam bookShelfParam;
    @SerializedName("browseRecordParam")
    @JvmField
    @Nullable
    public BrowseRecordParam browseRecordParam;
    @SerializedName("bookDownloadParam")
    @Nullable
    private BookDownloadParam bookDownloadParam;
    /**
     * Stored with a wildcard type so that a List of any SelectInfo subtype can be set.
     */
    @SerializedName("selectInfoList")
    @Nullable
    private List<? extends SelectInfo> selectInfoList;

    @Nullable
    public final BookDownloadParam getBookDownloadParam() {
        return this.bookDownloadParam;
    }

    @Nullable
    public final BookShelfParam getBookShelfParam() {
        return this.bookShelfParam;
    }

    @Nullable
    public final ReaderParam getReaderParam() {
        return this.readerParam;
    }

    @Nullable
    public final List<SelectInfo> getSelectInfoList() {
        // This is an unchecked cast from the wildcard list. A caller that adds to the returned
        // list must add only objects of the list's real element type.
        return (List<SelectInfo>) this.selectInfoList;
    }

    public final void setBookDownloadParam(@Nullable BookDownloadParam bookDownloadParam) {
        this.bookDownloadParam = bookDownloadParam;
    }

    public final void setBookShelfParam(@Nullable BookShelfParam bookShelfParam) {
        this.bookShelfParam = bookShelfParam;
    }

    public final void setReaderParam(@Nullable ReaderParam readerParam) {
        this.readerParam = readerParam;
    }

    public final void setSelectInfoList(@Nullable List<? extends SelectInfo> selectInfoList) {
        this.selectInfoList = selectInfoList;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
