package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

/**
 * The "getInspireHomeRequestParam" bridge's parameters as this generation names them (the older
 * generation's handler is InspireHomeRequestParamHandler). The user-fission requests send them as
 * their "inspireHomeParam" body; InspireHomeParamHolder reads and writes them.
 */
public class JsHandlerGetInspireHomeRequestParam {

    @KsJson
    public static final class InspireHomeParam extends JsonModel {
        /** The kind of invite (FissionType): 1 the WeChat token, 2 the QR code. */
        public int shareType;
    }
}
