/*
 * Maps between reader Book objects and bookshelf rows. The Book is serialized whole into content,
 * and its id, last-read time, local flag and local file MD5 are copied into columns so the shelf
 * DAO can filter and look books up by them. Reading back uses only the JSON.
 */
package com.kwai.theater.component.novel.read.dao.self;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ReadShelfBookConverter {

    @NotNull
    public static final ReadShelfBookConverter INSTANCE = new ReadShelfBookConverter();

    private ReadShelfBookConverter() {
    }

    @NotNull
    public final ReadShelfBookEntity convert(@NotNull Book book) {
        Object result = PatchProxy.applyOneRefs(book, this, ReadShelfBookConverter.class, "1");
        if (result != PatchProxyResult.class) {
            return (ReadShelfBookEntity) result;
        }

        Intrinsics.checkNotNullParameter(book, "book");
        String content = KGson.KWAI_GSON.toJson(book);
        String id = book.id;
        Intrinsics.checkNotNullExpressionValue(id, "book.id");
        long lastReadTime = book.lastReadTime;
        Intrinsics.checkNotNullExpressionValue(content, "content");
        boolean isLocal = book.isLocal();
        String localFileMd5 = book.localFileMd5;
        // Throws for any book whose localFileMd5 is null, so books with isLocal false must still
        // carry a non-null value.
        Intrinsics.checkNotNullExpressionValue(localFileMd5, "book.localFileMd5");
        return new ReadShelfBookEntity(id, lastReadTime, content, isLocal, localFileMd5);
    }

    @NotNull
    public final Book convert(@NotNull ReadShelfBookEntity entity) {
        Object result = PatchProxy.applyOneRefs(entity, this, ReadShelfBookConverter.class, "2");
        if (result != PatchProxyResult.class) {
            return (Book) result;
        }

        Intrinsics.checkNotNullParameter(entity, "entity");
        // The isLocal and localFileMd5 columns play no part in the rebuilt Book; only the stored
        // JSON does.
        Book book = KGson.KWAI_GSON.fromJson(entity.getContent(), Book.class);
        Intrinsics.checkNotNullExpressionValue(book, "KWAI_GSON.fromJson(entit…ontent, Book::class.java)");
        return book;
    }
}
