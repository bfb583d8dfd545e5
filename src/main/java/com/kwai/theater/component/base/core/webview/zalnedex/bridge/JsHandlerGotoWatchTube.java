package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.WatchTubeInfoHolder}, which reads
 * and writes its {@link WatchTubeInfo}: the page to open for watching a tube and where the request
 * comes from. Only the model the holder names stands here.
 */
public class JsHandlerGotoWatchTube {

    @KsJson
    public static class WatchTubeInfo extends BaseJsonParse {
        public String pageName;
        public String openSource;
    }
}
