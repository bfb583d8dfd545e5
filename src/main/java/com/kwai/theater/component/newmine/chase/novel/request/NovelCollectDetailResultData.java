/*
 * Holds one shelf BooksResponse per page; it starts non-null so reading it on a fresh instance
 * does not throw.
 */
package com.kwai.theater.component.newmine.chase.novel.request;

import com.kwai.theater.component.novel.model.BooksResponse;
import com.kwai.theater.framework.core.response.model.BaseResultData;

public class NovelCollectDetailResultData extends BaseResultData {
    private static final long serialVersionUID = 5565063500230772694L;

    public BooksResponse mBooksResponse = new BooksResponse();
}
