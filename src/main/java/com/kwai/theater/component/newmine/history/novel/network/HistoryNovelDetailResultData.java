/*
 * Result wrapper for one novel history response. mBooksResponse starts as an empty BooksResponse,
 * so it is not null until something replaces it.
 */
package com.kwai.theater.component.newmine.history.novel.network;

import com.kwai.theater.component.novel.model.BooksResponse;
import com.kwai.theater.framework.core.response.model.BaseResultData;

public class HistoryNovelDetailResultData extends BaseResultData {

    private static final long serialVersionUID = 3588223308169644635L;
    public BooksResponse mBooksResponse = new BooksResponse();
}
