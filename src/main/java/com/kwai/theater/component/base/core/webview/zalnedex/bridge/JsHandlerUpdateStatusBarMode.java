package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.StatusBarModeInfoHolder}, which
 * reads and writes its {@link StatusBarModeInfo}: the status-bar mode the page asks for (dark or
 * light). Only the model the holder names stands here.
 */
public class JsHandlerUpdateStatusBarMode {

    @KsJson
    public static class StatusBarModeInfo extends BaseJsonParse {
        public boolean isDark;
    }
}
