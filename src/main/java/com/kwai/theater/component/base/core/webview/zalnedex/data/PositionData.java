/*
 * KsJson-annotated JSON model wrapping a single integer position field.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class PositionData extends JsonModel {
    public int position;
}
