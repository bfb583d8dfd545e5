/*
 * Implements the reader's network delegate by turning each call into a request on NovelHelper's
 * API service, for chapter content, book detail and related books. The two book calls pack their
 * arguments into a ReaderParam wrapped in a BookParam, while the related-books call sends only the
 * id. Every result is mapped through ResponseFunction and returned as an Observable that is not
 * subscribed here.
 */
package com.kwai.theater.component.novel.delegateimpl;

import com.kuaishou.athena.reader_core.model.BookChapterContent;
import com.kuaishou.athena.reader_core.model.BookDetailResponse;
import com.kuaishou.athena.reader_core.model.BookRelateResponse;
import com.kuaishou.novel.read.network.ReaderNetworkDelegate;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.model.request.novel.ReaderParam;
import com.kwai.theater.component.novel.app.NovelHelper;
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction;

import cv.f0_2;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class ReaderNetworkDelegateImpl implements ReaderNetworkDelegate {
    @Override // com.kuaishou.novel.read.network.ReaderNetworkDelegate
    @NotNull
    public Observable<BookChapterContent> getBookChapterContent(long bookId, long chapterId) {
        Object applyLongLong = PatchProxy.applyLongLong(ReaderNetworkDelegateImpl.class, "2", this, bookId, chapterId);
        if (applyLongLong != PatchProxyResult.class) {
            return (Observable) applyLongLong;
        }
        // Only bookId and chapterId are set on this ReaderParam; its other fields keep whatever
        // defaults ReaderParam gives them.
        BookParam bookParam = new BookParam();
        ReaderParam readerParam = new ReaderParam();
        readerParam.bookId = bookId;
        readerParam.chapterId = chapterId;
        // The API receives only bookParam, so the ReaderParam must be attached before the request
        // is built.
        bookParam.setReaderParam(readerParam);
        Observable map = NovelHelper.INSTANCE.getApiService().getBookChapterContent(bookParam).map(new ResponseFunction());
        f0_2.o(map, "NovelHelper.apiService.g…).map(ResponseFunction())");
        return map;
    }

    @Override // com.kuaishou.novel.read.network.ReaderNetworkDelegate
    @NotNull
    public Observable<BookDetailResponse> getBookDetail(long bookId, long clientChapterId, float clientChapterPercent, long clientTime, boolean force) {
        // The five primitive arguments have to be boxed into an array for the patch call, and
        // isSupport guards that step so it happens only when this class may be patched.
        if (PatchProxy.isSupport(ReaderNetworkDelegateImpl.class)) {
            Object apply = PatchProxy.apply(new Object[]{Long.valueOf(bookId), Long.valueOf(clientChapterId), Float.valueOf(clientChapterPercent), Long.valueOf(clientTime), Boolean.valueOf(force)}, this, ReaderNetworkDelegateImpl.class, "1");
            if (apply != PatchProxyResult.class) {
                return (Observable) apply;
            }
        }
        // chapterId is left unset here. Instead the client chapter id, chapter percent, client
        // time and force flag are copied one to one; for example bookId 10, clientChapterId 3 and
        // percent 0.5f go out as those same values.
        BookParam bookParam = new BookParam();
        ReaderParam readerParam = new ReaderParam();
        readerParam.bookId = bookId;
        readerParam.clientChapterId = clientChapterId;
        readerParam.clientChapterPercent = clientChapterPercent;
        readerParam.clientTime = clientTime;
        readerParam.force = force;
        bookParam.setReaderParam(readerParam);
        Observable map = NovelHelper.INSTANCE.getApiService().getBookDetail(bookParam).map(new ResponseFunction());
        f0_2.o(map, "NovelHelper.apiService.g…).map(ResponseFunction())");
        return map;
    }

    @Override // com.kuaishou.novel.read.network.ReaderNetworkDelegate
    @NotNull
    public Observable<BookRelateResponse> getBookRelated(long bookId) {
        // Each method uses its own patch key: "1" for detail, "2" for chapter content, "3" for
        // related books.
        Object applyLong = PatchProxy.applyLong(ReaderNetworkDelegateImpl.class, "3", this, bookId);
        if (applyLong != PatchProxyResult.class) {
            return (Observable) applyLong;
        }
        // bookId goes to the API directly as a long, with no BookParam wrapper.
        Observable map = NovelHelper.INSTANCE.getApiService().getBookRelated(bookId).map(new ResponseFunction());
        f0_2.o(map, "NovelHelper.apiService.g…).map(ResponseFunction())");
        return map;
    }
}
