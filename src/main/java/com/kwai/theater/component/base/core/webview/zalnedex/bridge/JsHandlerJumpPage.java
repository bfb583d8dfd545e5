package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.KrnPageInfoJsonHolder}, which
 * reads and writes its {@link JumpPageData}: a page to jump to (the holder reads url from
 * "pageName", title from "bundleId", pageName from "componentName", showRn from "isKRNPage",
 * params from "param"). Only the model the holder names stands here.
 */
public class JsHandlerJumpPage {

    @KsJson
    public static class JumpPageData extends BaseJsonParse {
        public String url;
        public String title;
        public String pageName;
        public boolean showRn;
        public String params;
    }
}
