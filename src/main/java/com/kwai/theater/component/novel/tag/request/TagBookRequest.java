/*
 * Builds the body of a request for a tag's books. A BookParam with gender, a page size of 30, a
 * start cursor of 0 and a TagParam holding the tag id is serialized as JSON under the "bookParam"
 * key. Each setter changes one field and serializes the whole BookParam again, so the body always
 * reflects the latest values.
 */
package com.kwai.theater.component.novel.tag.request;

import com.kwai.theater.component.model.request.RequestJsonUtils;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.model.request.novel.TagParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import java.util.List;

public class TagBookRequest extends BaseRequest {
    /**
     * Mutable state shared with TagBookPageList, which updates the cursor on this request after
     * each parsed page.
     */
    public final BookParam bookParam = new BookParam();

    public TagBookRequest(long tagId, int gender) {
        bookParam.gender = gender;
        bookParam.count = 30;
        bookParam.cursor = 0;

        TagParam tagParam = new TagParam();
        tagParam.tagId = tagId;
        bookParam.tagParam = tagParam;

        putBody("bookParam", RequestJsonUtils.toJson(bookParam));
    }

    @Override
    public String getUrl() {
        return ApiHost.getNovelBooks();
    }

    public void setCursor(int cursor) {
        bookParam.cursor = cursor;
        putBody("bookParam", RequestJsonUtils.toJson(bookParam));
    }

    /**
     * The tagParam setters rely on the constructor having created tagParam, which it always does.
     */
    public void setRelatedTagIds(List<Long> relatedTagIds) {
        bookParam.tagParam.relatedTagIds = relatedTagIds;
        putBody("bookParam", RequestJsonUtils.toJson(bookParam));
    }

    public void setSerialStatus(int serialStatus) {
        bookParam.tagParam.serialStatus = serialStatus;
        putBody("bookParam", RequestJsonUtils.toJson(bookParam));
    }

    public void setSort(int sort) {
        bookParam.tagParam.sort = sort;
        putBody("bookParam", RequestJsonUtils.toJson(bookParam));
    }

    public void setTagId(long tagId) {
        bookParam.tagParam.tagId = tagId;
        putBody("bookParam", RequestJsonUtils.toJson(bookParam));
    }

    public void setTotalWord(int totalWord) {
        bookParam.tagParam.totalWord = totalWord;
        putBody("bookParam", RequestJsonUtils.toJson(bookParam));
    }
}
