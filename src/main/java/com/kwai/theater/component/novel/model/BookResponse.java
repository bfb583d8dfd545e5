/*
 * Wraps a single reader-core Book so Gson can map it under the JSON key "book". The constructor
 * stores whatever Book it is given, null included.
 */
package com.kwai.theater.component.novel.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;

public class BookResponse {
    @SerializedName("book")
    public  Book mBook;

    public BookResponse(@Nullable Book book) {
        if (PatchProxy.applyVoidOneRefs(book, this, BookResponse.class, "1")) {
            return;
        }
        this.mBook = book;
    }
}
