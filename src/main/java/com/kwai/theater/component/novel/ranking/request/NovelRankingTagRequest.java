/*
 * Builds the request for ranking tags. The constructor puts a JSON form of the BookParam in the
 * body under "bookParam", and getUrl returns ApiHost's ranking-tags endpoint. The body layout
 * matches NovelRankingBookRequest; only the URL differs.
 */
package com.kwai.theater.component.novel.ranking.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.request.GsonUtil;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class NovelRankingTagRequest extends CommonBaseRequest {
    public NovelRankingTagRequest(BookParam bookParam) {
        if (PatchProxy.applyVoidOneRefs(bookParam, this, NovelRankingTagRequest.class, "1")) {
            return;
        }
        putBody("bookParam", GsonUtil.convertJSONObject(bookParam));
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, NovelRankingTagRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getNovelRankingTags();
    }

}
