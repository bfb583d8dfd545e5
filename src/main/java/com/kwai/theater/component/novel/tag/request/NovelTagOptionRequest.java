/*
 * Builds the request for a tag's filter options. The body carries a BookParam whose only set value
 * is a TagParam holding the given tag id, sent under "bookParam", and the URL comes from
 * ApiHost.getNovelOptions().
 */
package com.kwai.theater.component.novel.tag.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.request.GsonUtil;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.model.request.novel.TagParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class NovelTagOptionRequest extends CommonBaseRequest {

    public NovelTagOptionRequest(long tagId) {
        super();
        if (PatchProxy.applyVoidLong(NovelTagOptionRequest.class, "1",this,tagId)) {
            return;
        }
        BookParam bookParam = new BookParam();
        TagParam tagParam = new TagParam();
        tagParam.tagId = tagId;
        bookParam.tagParam = tagParam;
        // Unlike NovelTagBookRequest, this class does not keep the param, so the body is fixed
        // once the constructor has run.
        putBody("bookParam", GsonUtil.convertJSONObject(bookParam));
    }

    @Override
    public String getUrl() {
        Object patchResult = PatchProxy.apply(this, NovelTagOptionRequest.class, "2");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        return ApiHost.getNovelOptions();
    }


}
