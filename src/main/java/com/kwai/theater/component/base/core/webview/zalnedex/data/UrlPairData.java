/*
 * KsJson-annotated JSON model pairing a title string with a URL string.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class UrlPairData extends JsonModel {
    public String title;
    public String url;
}
