package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.SettingsTypeInfoHolder}, which
 * reads and writes its {@link SettingsTypeInfo}: which system settings page the page asks for.
 * Only the model the holder names stands here.
 */
public class JsHandlerGotoSystemSettings {

    @KsJson
    public static class SettingsTypeInfo extends BaseJsonParse {
        public int type;
    }
}
