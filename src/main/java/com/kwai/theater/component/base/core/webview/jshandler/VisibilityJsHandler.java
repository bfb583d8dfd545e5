package com.kwai.theater.component.base.core.webview.jshandler;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.VisibilityJsonHolder}, which
 * reads and writes its {@link VisibilityInfo}: a view's visibility as the page reads it. Only the
 * model the holder names stands here.
 */
public class VisibilityJsHandler {

    @KsJson
    public static class VisibilityInfo extends BaseJsonParse {
        public int visibility;
    }
}
