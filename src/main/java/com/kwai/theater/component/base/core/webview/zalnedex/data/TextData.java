/*
 * KsJson-annotated JSON model wrapping a single text string field.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class TextData extends JsonModel {
    public String text;
}
