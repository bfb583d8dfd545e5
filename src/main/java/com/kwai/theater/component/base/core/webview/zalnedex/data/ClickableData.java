/*
 * KsJson-annotated JSON model wrapping a single boolean clickable flag.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class ClickableData extends JsonModel {
    public boolean clickable;
}
