/*
 * Request for the today-read novel list: the book parameters go in as JSON under one key, and the
 * URL comes from the API host settings.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.network;

import com.kwai.theater.component.model.request.RequestParamHelper;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class TodayReadRequest extends BaseRequest {
    public TodayReadRequest(BookParam bookParam) {
        // The whole BookParam is serialized into a single bookParam field rather than sent as
        // separate fields.
        putParam("bookParam", RequestParamHelper.toJson(bookParam));
    }

    @Override
    public String getUrl() {
        return ApiHost.getNovelTodayRead();
    }
}
