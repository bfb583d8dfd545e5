/*
 * KsJson-annotated JSON model wrapping a single name string field.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class NameData extends JsonModel {
    public String name;
}
