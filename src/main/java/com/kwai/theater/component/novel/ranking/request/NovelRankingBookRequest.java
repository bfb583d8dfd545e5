/*
 * Builds the request for one page of ranked books. The constructor turns a BookParam into JSON and
 * puts it in the body under "bookParam", and getUrl returns ApiHost's ranking-books endpoint.
 * NovelRankingPageList creates a fresh one for every page it fetches.
 */
package com.kwai.theater.component.novel.ranking.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.request.GsonUtil;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class NovelRankingBookRequest extends CommonBaseRequest {
    public NovelRankingBookRequest(BookParam bookParam) {
        if (PatchProxy.applyVoidOneRefs(bookParam, this, NovelRankingBookRequest.class, "1")) {
            return;
        }
        putBody("bookParam", GsonUtil.convertJSONObject(bookParam));
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, NovelRankingBookRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getNovelRankingBooks();
    }


}
