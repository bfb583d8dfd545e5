/*
 * KsJson-annotated JSON model pairing an integer limit with a boolean isLimited flag.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class LimitData extends JsonModel {
    public int limit;
    public boolean isLimited;
}
