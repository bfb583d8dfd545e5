/*
 * Holds the body for the tagged book list call: a BookParam with gender, a page size of 30, a
 * cursor and a TagParam of filters, serialised as JSON under the "bookParam" key. Each setter
 * changes one field of the kept BookParam and then serialises the whole object again, so the body
 * carries every value set so far. The URL comes from ApiHost.getNovelBooks().
 */
package com.kwai.theater.component.novel.tag.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.request.GsonUtil;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.model.request.novel.TagParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import java.util.List;

public class NovelTagBookRequest extends CommonBaseRequest {

    /**
     * This object is the single source for the body. It is kept and serialised again rather than
     * rebuilt, so earlier filter choices survive later setter calls.
     */
    private BookParam mBookParam;

    public NovelTagBookRequest(long tagId, int sex) {
        if (PatchProxy.isSupport(NovelTagBookRequest.class) && PatchProxy.applyVoidTwoRefs(
                tagId, sex, this, NovelTagBookRequest.class,
                "1")) {
            return;
        }

        mBookParam = new BookParam();
        mBookParam.gender = sex;
        // The page size is fixed. The cursor starts at 0 for the first page and is moved by
        // setCursor.
        mBookParam.count = 30;
        mBookParam.cursor = 0;
        TagParam tagParam = new TagParam();
        tagParam.tagId = tagId;
        mBookParam.tagParam = tagParam;
        // Serialising once here gives a complete body even if no setter is ever called.
        putBody("bookParam", GsonUtil.convertJSONObject(mBookParam));
    }

    public void setTagId(long tagId) {
        if (PatchProxy.applyVoidLong(NovelTagBookRequest.class, "2", this, tagId)) {
            return;
        }
        // tagParam is created in the constructor, so this setter and the ones below can write into
        // it directly.
        mBookParam.tagParam.tagId = tagId;
        putBody("bookParam", GsonUtil.convertJSONObject(mBookParam));
    }

    public void setRelatedTagIds(List<Long> relatedTagIds) {
        if (PatchProxy.applyVoidOneRefs(relatedTagIds, this, NovelTagBookRequest.class, "3")) {
            return;
        }
        mBookParam.tagParam.relatedTagIds = relatedTagIds;
        putBody("bookParam", GsonUtil.convertJSONObject(mBookParam));
    }

    public void setTotalWord(int totalWord) {
        if (PatchProxy.applyVoidInt(NovelTagBookRequest.class, "4", this, totalWord)) {
            return;
        }
        mBookParam.tagParam.totalWord = totalWord;
        putBody("bookParam", GsonUtil.convertJSONObject(mBookParam));
    }

    public void setSerialStatus(int serialStatus) {
        if (PatchProxy.applyVoidInt(NovelTagBookRequest.class, "5", this, serialStatus)) {
            return;
        }
        mBookParam.tagParam.serialStatus = serialStatus;
        putBody("bookParam", GsonUtil.convertJSONObject(mBookParam));
    }

    public void setSort(int sort) {
        if (PatchProxy.applyVoidInt(NovelTagBookRequest.class, "6", this, sort)) {
            return;
        }
        mBookParam.tagParam.sort = sort;
        putBody("bookParam", GsonUtil.convertJSONObject(mBookParam));
    }


    public void setCursor(int cursor) {
        if (PatchProxy.applyVoidInt(NovelTagBookRequest.class, "7", this, cursor)) {
            return;
        }
        // NovelTagBookPageList calls this with 0 on refresh and with the server's nextCursor after
        // each parsed page.
        mBookParam.cursor = cursor;
        putBody("bookParam", GsonUtil.convertJSONObject(mBookParam));
    }

    @Override
    public String getUrl() {
        Object patchResult = PatchProxy.apply(this, NovelTagBookRequest.class, "8");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        return ApiHost.getNovelBooks();
    }


}
