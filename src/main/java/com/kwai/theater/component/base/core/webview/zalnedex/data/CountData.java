/*
 * KsJson-annotated JSON model wrapping a single integer count field.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class CountData extends JsonModel {
    public int count;
}
