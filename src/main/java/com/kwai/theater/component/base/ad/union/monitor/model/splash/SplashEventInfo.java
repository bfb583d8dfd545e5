/*
 * A JSON-annotated record of one splash monitoring event: integer code, time, message and detail
 * text.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.splash;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

@KsJson
public class SplashEventInfo extends JsonModel {

    public int code;

    public long time;

    public String message;

    public String detail;
}
