/*
 * Builds the novel home feed request: the constructor serializes the BookParam through GsonUtil
 * into the body under the key bookParam, and getUrl points it at ApiHost.getNovelHome() unless
 * PatchProxy returns a URL.
 */
package com.kwai.theater.component.recfeed.novel.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.request.GsonUtil;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class NovelChannelRequest extends CommonBaseRequest {
    public NovelChannelRequest(BookParam bookParam) {
        if (PatchProxy.applyVoidOneRefs(bookParam, this, NovelChannelRequest.class, "1")) {
            return;
        }

        putBody("bookParam", GsonUtil.convertJSONObject(bookParam));
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, NovelChannelRequest.class, "2");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getNovelHome();
    }
}
