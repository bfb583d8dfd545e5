/*
 * Builds the request for the novel today-read block. The constructor puts the BookParam, converted
 * by GsonUtil, into the body under "bookParam", and getUrl returns the endpoint from ApiHost. Both
 * defer to PatchProxy first.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.network;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.request.GsonUtil;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class NovelTodayReadRequest extends CommonBaseRequest {
    public NovelTodayReadRequest(BookParam param) {
        if (PatchProxy.applyVoidOneRefs(param, this, NovelTodayReadRequest.class, "1")) {
            return;
        }
        putBody("bookParam", GsonUtil.convertJSONObject(param));
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, NovelTodayReadRequest.class, "2");
        // PatchProxyResult.class is the sentinel meaning no override. Any other value is returned
        // as the URL instead of the ApiHost one.
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getNovelTodayRead();
    }
}
