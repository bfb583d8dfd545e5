/*
 * Declares the single network call the reader core depends on: an RxJava Observable of
 * BookShelfTaskInfo, never null itself.
 */
package com.kuaishou.athena.reader_core.delegate;

import com.kuaishou.athena.reader_core.ad.model.BookShelfTaskInfo;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public interface OnLibNetworkDelegate {
    @NotNull
    Observable<BookShelfTaskInfo> requestBookShelfTaskInfo();
}
