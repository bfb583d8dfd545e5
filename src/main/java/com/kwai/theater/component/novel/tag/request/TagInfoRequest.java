/*
 * Builds a tag-info request whose body is a BookParam carrying only the given tag id in its
 * TagParam, serialized under "bookParam". Unlike TagBookRequest it sets no count, cursor or gender
 * and offers no setters.
 */
package com.kwai.theater.component.novel.tag.request;

import com.kwai.theater.component.model.request.RequestJsonUtils;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.model.request.novel.TagParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class TagInfoRequest extends BaseRequest {

    public TagInfoRequest(long id) {
        BookParam bookParam = new BookParam();
        TagParam tagParam = new TagParam();
        tagParam.tagId = id;
        bookParam.tagParam = tagParam;
        putBody("bookParam", RequestJsonUtils.toJson(bookParam));
    }

    @Override
    public String getUrl() {
        return ApiHost.getNovelTags();
    }

}
