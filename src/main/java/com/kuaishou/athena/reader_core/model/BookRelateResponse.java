/*
 * Wraps a list of books under the books key. The list is null when the key is absent, so callers
 * must check it.
 */
package com.kuaishou.athena.reader_core.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BookRelateResponse implements Serializable {
    private static final long serialVersionUID = 7075764424534435821L;

    @SerializedName("books")
    @Nullable
    private List<? extends Book> books;

    @Nullable
    public final List<Book> getBooks() {
        // The unchecked cast only changes the static type. The same list object is returned, and
        // null stays null.
        return (List<Book>) this.books;
    }

    public final void setBooks(@Nullable List<? extends Book> list) {
        this.books = list;
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
