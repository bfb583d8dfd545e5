/*
 * KsJson-annotated JSON model holding one key string paired with one value string.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class KeyValueData extends JsonModel {
    public String key;
    public String value;
}
