/*
 * Result wrapper that carries one shelf BooksResponse through the page list as BaseResultData.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.request;

import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kwai.theater.framework.core.response.model.BaseResultData;

public class NovelCollectDetailResultData extends BaseResultData {
    private static final long serialVersionUID = 5565063500230772694L;

    /**
     * Starts with an empty BooksResponse, so mBooksResponse is not null until a real response
     * replaces it.
     */
    public NovelCollectDetailResultData() {
        mBooksResponse = new BooksResponse();
    }

    public BooksResponse mBooksResponse;
}
