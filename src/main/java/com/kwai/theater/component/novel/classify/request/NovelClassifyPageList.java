/*
 * Loads the novel category tag blocks as one page. The request is built from the BookParam given
 * at construction. The JSON reply is parsed into NovelClassifyResultData, and its tag block list
 * becomes the page items. Both has-more hooks return false, so no further page is requested after
 * either success or error.
 */
package com.kwai.theater.component.novel.classify.request;

import androidx.annotation.NonNull;

import com.kuaishou.athena.reader_core.model.CategoryTagBlock;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelClassifyPageList extends DataPageList<CategoryTagBlock, NovelClassifyResultData> {

    private final BookParam mBookParam;

    public NovelClassifyPageList(BookParam bookParam) {
        mBookParam = bookParam;
    }

    @Override
    public boolean getHasMoreFromSuccess(NovelClassifyResultData response) {
        return false;
    }

    @Override
    public boolean getHasMoreFromError(int errorType) {
        return false;
    }

    @Override
    public List<CategoryTagBlock> getCurrentPageItemsFromResponse(NovelClassifyResultData response, boolean isFirstPage) {
        // Hands back the parsed list itself, which is empty, not null, when the reply had no
        // blocks or failed to decode.
        return response.mTagBlocks;
    }

    @Override
    public Networking<IRequest, NovelClassifyResultData> onCreateRequest() {
        return new Networking<IRequest, NovelClassifyResultData>() {
            @Override
            @NonNull
            public IRequest createRequest() {
                // Each load builds a fresh request but reuses the same BookParam.
                return new NovelClassifyRequest(mBookParam);
            }

            @Override
            @NonNull
            public NovelClassifyResultData parseData(String json) throws JSONException {
                // A malformed top-level reply throws JSONException out to the networking layer,
                // while failures inside the encrypted data are caught in parseJson.
                JSONObject jsonObject = new JSONObject(json);
                NovelClassifyResultData resultData = new NovelClassifyResultData();
                resultData.parseJson(jsonObject);
                return resultData;
            }
        };
    }
}
