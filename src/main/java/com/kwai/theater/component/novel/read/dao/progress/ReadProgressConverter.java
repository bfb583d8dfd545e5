/*
 * Maps between reader Book objects and readProgress rows. The whole Book is stored as a JSON
 * string, and its id and last-read time are copied into their own columns so the DAO can look rows
 * up and sort them; reading back rebuilds the Book from that JSON alone.
 */
package com.kwai.theater.component.novel.read.dao.progress;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ReadProgressConverter {

    @NotNull
    public static final ReadProgressConverter INSTANCE = new ReadProgressConverter();

    private ReadProgressConverter() {
    }

    @NotNull
    public final ReadProgressEntity convert(@NotNull Book book) {
        // When PatchProxy returns anything other than the PatchProxyResult.class sentinel, that
        // value replaces the method's own result and the body is skipped.
        Object result = PatchProxy.applyOneRefs(book, this, ReadProgressConverter.class, "1");
        if (result != PatchProxyResult.class) {
            return (ReadProgressEntity) result;
        }

        Intrinsics.checkNotNullParameter(book, "book");
        String content = KGson.KWAI_GSON.toJson(book);
        String id = book.id;
        // Throws if the book has no id, since bookId is required; content is checked only after
        // serialization.
        Intrinsics.checkNotNullExpressionValue(id, "book.id");
        Intrinsics.checkNotNullExpressionValue(content, "content");
        return new ReadProgressEntity(id, book.lastReadTime, content);
    }

    @NotNull
    public final Book convert(@NotNull ReadProgressEntity entity) {
        Object result = PatchProxy.applyOneRefs(entity, this, ReadProgressConverter.class, "2");
        if (result != PatchProxyResult.class) {
            return (Book) result;
        }

        Intrinsics.checkNotNullParameter(entity, "entity");
        // The bookId and lastReadTime columns play no part here, so a row whose columns were
        // changed without its content still yields the old values.
        Book book = KGson.KWAI_GSON.fromJson(entity.getContent(), Book.class);
        Intrinsics.checkNotNullExpressionValue(book, "KWAI_GSON.fromJson(entit…ontent, Book::class.java)");
        return book;
    }
}
