/*
 * Wraps a reader-core BooksResponse in the shared result-data type that page lists consume.
 */
package com.kwai.theater.component.mine.subTab.download.request;

import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.response.model.BaseResultData;

public class DownloadBookResultData extends BaseResultData {
    private static final long serialVersionUID = -635936479582334685L;
    public BooksResponse mBooksResponse;

    public DownloadBookResultData() {
        if (PatchProxy.applyVoid(this, DownloadBookResultData.class, "1")) {
            return;
        }
        // Starts with an empty response so mBooksResponse is non-null until a caller assigns the
        // real one.
        mBooksResponse = new BooksResponse();
    }
}
