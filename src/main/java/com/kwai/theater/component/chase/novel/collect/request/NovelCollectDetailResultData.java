/*
 * Result holder for one shelf page; mBooksResponse starts as a new BooksResponse and is replaced
 * by the fetched response.
 */
package com.kwai.theater.component.chase.novel.collect.request;

import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kwai.theater.framework.core.response.model.BaseResultData;

public class NovelCollectDetailResultData extends BaseResultData {
    public BooksResponse mBooksResponse = new BooksResponse();
    private static final long serialVersionUID = -3106833823510807092L;
}
