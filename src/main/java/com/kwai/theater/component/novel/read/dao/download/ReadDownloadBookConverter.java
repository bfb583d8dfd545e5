/*
 * Maps between the reader's Book model and the ReadDownloadBookEntity row kept in the downloadBook
 * table, through the one shared INSTANCE. Going to the entity, the whole book is serialized to
 * JSON as the content column, and id, last read time, local flag and file MD5 are copied into
 * their own columns so queries can filter and sort on them.
 */
package com.kwai.theater.component.novel.read.dao.download;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import nullsafety.NullChecks;

import org.jetbrains.annotations.NotNull;

public final class ReadDownloadBookConverter {

    @NotNull
    public static final ReadDownloadBookConverter INSTANCE = new ReadDownloadBookConverter();

    private ReadDownloadBookConverter() {
    }

    @NotNull
    public final ReadDownloadBookEntity convert(@NotNull Book book) {
        // A patch hook may supply the whole result; any value other than the
        // PatchProxyResult.class marker is returned in place of running the body.
        Object applyOneRefs = PatchProxy.applyOneRefs(book, this, ReadDownloadBookConverter.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (ReadDownloadBookEntity) applyOneRefs;
        }
        NullChecks.checkParameterNotNull(book, "book");
        // The JSON and the separate columns come from the same book, so at this point content and
        // the queryable columns agree.
        String json = KGson.KWAI_GSON.toJson(book);
        String sid = book.id;
        NullChecks.checkValueNotNull(sid, "book.id");
        long lastReadTime = book.lastReadTime;
        NullChecks.checkValueNotNull(json, "content");
        boolean isLocal = book.isLocal();
        String localFileMd5 = book.localFileMd5;
        NullChecks.checkValueNotNull(localFileMd5, "book.localFileMd5");
        return new ReadDownloadBookEntity(sid, lastReadTime, json, isLocal, localFileMd5);
    }

    @NotNull
    public final Book convert(@NotNull ReadDownloadBookEntity entity) {
        Object applyOneRefs = PatchProxy.applyOneRefs(entity, this, ReadDownloadBookConverter.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Book) applyOneRefs;
        }
        NullChecks.checkParameterNotNull(entity, "entity");
        // Only the stored JSON is parsed, so the bookId, lastReadTime, isLocal and localFileMd5
        // columns never feed into the rebuilt Book.
        Object fromJson = KGson.KWAI_GSON.fromJson(entity.getContent(), Book.class);
        NullChecks.checkValueNotNull(fromJson, "KWAI_GSON.fromJson(entit\u2026ontent, Book::class.java)");
        return (Book) fromJson;
    }
}
