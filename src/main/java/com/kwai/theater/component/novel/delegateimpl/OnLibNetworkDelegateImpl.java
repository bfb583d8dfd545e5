/*
 * Fetches bookshelf task info for the reader core through NovelHelper's API service, passing each
 * response through ResponseFunction. The task id that is sent lives in a field that the
 * constructor sets to 2.
 */
package com.kwai.theater.component.novel.delegateimpl;

import com.kuaishou.athena.reader_core.ad.model.BookShelfTaskInfo;
import com.kuaishou.athena.reader_core.delegate.OnLibNetworkDelegate;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.novel.app.NovelHelper;
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction;

import cv.f0_2;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class OnLibNetworkDelegateImpl implements OnLibNetworkDelegate {
    private int bookShelfTaskId;

    public OnLibNetworkDelegateImpl() {
        if (PatchProxy.applyVoid(this, OnLibNetworkDelegateImpl.class, "1")) {
            return;
        }
        // A patched constructor returns before this line, which leaves bookShelfTaskId at the int
        // default of 0.
        this.bookShelfTaskId = 2;
    }

    @Override // com.kuaishou.athena.reader_core.delegate.OnLibNetworkDelegate
    @NotNull
    public Observable<BookShelfTaskInfo> requestBookShelfTaskInfo() {
        Object apply = PatchProxy.apply(this, OnLibNetworkDelegateImpl.class, "2");
        if (apply != PatchProxyResult.class) {
            return (Observable) apply;
        }
        // The Observable is only built here, not subscribed, and ResponseFunction is applied to
        // each emitted response before it reaches the caller.
        Observable map = NovelHelper.INSTANCE.getApiService().getBookShelfTaskInfo(this.bookShelfTaskId).map(new ResponseFunction());
        f0_2.o(map, "NovelHelper.apiService.g…).map(ResponseFunction())");
        return map;
    }
}
