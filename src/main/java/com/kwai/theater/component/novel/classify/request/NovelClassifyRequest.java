/*
 * Sends the BookParam, converted to a JSON object, as the "bookParam" body field of a request to
 * the novel tags endpoint given by ApiHost.
 */
package com.kwai.theater.component.novel.classify.request;

import com.kwai.theater.component.model.request.GsonUtil;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class NovelClassifyRequest extends CommonBaseRequest {
    public NovelClassifyRequest(BookParam bookParam) {
        putBody("bookParam", GsonUtil.convertJSONObject(bookParam));
    }

    @Override
    public String getUrl() {
        return ApiHost.getNovelTags();
    }
}
