/*
 * Wraps the books response from the history request so it fits the page list's result type, and
 * starts with an empty response instead of null.
 */
package com.kwai.theater.component.mine.subTab.history.novel.network;

import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kwai.theater.framework.core.response.model.BaseResultData;

public class HistoryNovelDetailResultData extends BaseResultData {
    private static final long serialVersionUID = 3588223308169644635L;

    public HistoryNovelDetailResultData() {
        mBooksResponse = new BooksResponse();
    }

    public BooksResponse mBooksResponse;
}
