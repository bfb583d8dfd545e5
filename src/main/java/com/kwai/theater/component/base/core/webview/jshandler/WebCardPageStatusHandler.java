package com.kwai.theater.component.base.core.webview.jshandler;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.PageStatusHolder}, which reads
 * and writes its {@link PageStatus}: the status a card's page reports: a status code and its error
 * message. Only the model the holder names stands here.
 */
public class WebCardPageStatusHandler {

    @KsJson
    public static class PageStatus extends BaseJsonParse {
        public int status;
        public String errorMsg;
    }
}
