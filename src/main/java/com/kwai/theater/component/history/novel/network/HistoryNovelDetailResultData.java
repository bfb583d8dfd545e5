/*
 * Serializable result wrapper holding one page of history books, starting as an empty
 * BooksResponse.
 */
package com.kwai.theater.component.history.novel.network;

import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kwai.theater.framework.core.response.model.BaseResultData;

public class HistoryNovelDetailResultData extends BaseResultData {

    private static final long serialVersionUID = 3588223308169644635L;

    public BooksResponse mBooksResponse = new BooksResponse();

}
