package com.kwai.theater.component.base.core.webview.jshandler;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.StatusResultJsonHolder}, which
 * reads and writes its {@link StatusResultInfo}: a page's status answer: a status code and its
 * error message. Only the model the holder names stands here.
 */
public class StatusResultJsHandler {

    @KsJson
    public static class StatusResultInfo extends BaseJsonParse {
        public int status;
        public String errorMsg;
    }
}
