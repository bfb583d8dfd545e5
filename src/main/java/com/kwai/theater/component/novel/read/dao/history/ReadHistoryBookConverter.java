/*
 * Maps reading-history records between the reader's Book model and the ReadHistoryBookEntity rows
 * used by ReadHistoryDao. The whole Book is written as JSON with KGson.KWAI_GSON into the row's
 * content. Its id and lastReadTime are also copied into their own columns, so queries can match
 * and sort without parsing that JSON. Reading a row back rebuilds the Book from the JSON alone.
 */
package com.kwai.theater.component.novel.read.dao.history;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ReadHistoryBookConverter {
    @NotNull
    public static final ReadHistoryBookConverter INSTANCE = new ReadHistoryBookConverter();

    private ReadHistoryBookConverter() {
    }

    @NotNull
    public final ReadHistoryBookEntity convert(@NotNull Book book) {
        // PatchProxy can supply a replacement result. Any value other than the
        // PatchProxyResult.class marker is returned as is, and the body below is skipped.
        Object result = PatchProxy.applyOneRefs(book, this, ReadHistoryBookConverter.class, "1");
        if (result != PatchProxyResult.class) {
            return (ReadHistoryBookEntity) result;
        }
        Intrinsics.checkNotNullParameter(book, "book");
        String json = KGson.KWAI_GSON.toJson(book);
        String str = book.id;
        // A Book with a null id fails here, so every entity this method builds has a non-null key.
        Intrinsics.checkNotNullExpressionValue(str, "book.id");
        long lastReadTime = book.lastReadTime;
        Intrinsics.checkNotNullExpressionValue(json, "content");
        return new ReadHistoryBookEntity(str, lastReadTime, json);
    }

    @NotNull
    public final Book convert(@NotNull ReadHistoryBookEntity readHistoryBookEntity) {
        Object result = PatchProxy.applyOneRefs(readHistoryBookEntity, this, ReadHistoryBookConverter.class, "2");
        if (result != PatchProxyResult.class) {
            return (Book) result;
        }
        Intrinsics.checkNotNullParameter(readHistoryBookEntity, "entity");
        // Only content is read; the bookId and lastReadTime columns are ignored, so the Book's
        // fields come from the JSON alone.
        Object fromJson = KGson.KWAI_GSON.fromJson(readHistoryBookEntity.getContent(), Book.class);
        // Gson returns null for null content or a JSON null literal, and this check then throws.
        Intrinsics.checkNotNullExpressionValue(fromJson, "KWAI_GSON.fromJson(entit\u2026ontent, Book::class.java)");
        return (Book) fromJson;
    }
}
