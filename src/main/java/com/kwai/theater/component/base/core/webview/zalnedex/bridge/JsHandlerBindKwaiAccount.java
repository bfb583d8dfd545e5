package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.BindKwaiStatusInfoHolder}, which
 * reads and writes its {@link BindKwaiStatusInfo}: the Kwai-account binding status sent to the
 * page. Only the model the holder names stands here.
 */
public class JsHandlerBindKwaiAccount {

    @KsJson
    public static class BindKwaiStatusInfo extends BaseJsonParse {
        public int bindStatus;
    }
}
