package com.kwai.theater.component.base.ad.convert.web.bridge.buildsite;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.Base64StringJsonHolder}, which
 * reads and writes its {@link Base64StringInfo}: a Base64-encoded string sent to the page. Only
 * the model the holder names stands here.
 */
public class SystemInfoJsHandler {

    @KsJson
    public static class Base64StringInfo extends BaseJsonParse {
        public String base64String;
    }
}
