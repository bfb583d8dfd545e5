/*
 * Result object for the downloaded-books page list, carrying a reader-core BooksResponse that
 * starts as an empty instance rather than null.
 */
package com.kwai.theater.component.chase.novel.download.request;

import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kwai.theater.framework.core.response.model.BaseResultData;

public class DownloadBookResultData extends BaseResultData {
    private static final long serialVersionUID = -635936479582334685L;

    public BooksResponse mBooksResponse = new BooksResponse();
}
