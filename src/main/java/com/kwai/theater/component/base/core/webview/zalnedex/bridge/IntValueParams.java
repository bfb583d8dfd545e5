/*
 * Holds a single int, "value", read from or written to JSON through the KsJson model machinery.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

@KsJson
public class IntValueParams extends JsonModel {
    public int value;
}
