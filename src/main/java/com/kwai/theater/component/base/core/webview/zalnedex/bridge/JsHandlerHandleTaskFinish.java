package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.TaskLinkInfoHolder}, which reads
 * and writes its {@link TaskLinkInfo}: a finished task's link: its type and URL. Only the model
 * the holder names stands here.
 */
public class JsHandlerHandleTaskFinish {

    @KsJson
    public static class TaskLinkInfo extends BaseJsonParse {
        public int linkType;
        public String linkUrl;
    }
}
