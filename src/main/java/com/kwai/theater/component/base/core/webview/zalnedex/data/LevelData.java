/*
 * KsJson-annotated JSON model wrapping a single integer level field.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class LevelData extends JsonModel {
    public int level;
}
