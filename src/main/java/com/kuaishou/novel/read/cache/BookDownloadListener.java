/*
 * Callbacks for one book's download lifecycle, each call keyed by the book's numeric id.
 */
package com.kuaishou.novel.read.cache;

public interface BookDownloadListener {
    public void onCanceled(long bookId);

    public void onCompleted(long bookId);

    public void onError(long bookId);

    public void onProgress(long bookId, double progress);

    public void onStart(long bookId);
}
