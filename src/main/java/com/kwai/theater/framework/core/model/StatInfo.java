/*
 * Plain JSON model of pixel width and height, scale and timestamp, all set directly on the fields.
 */
package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class StatInfo extends JsonModel {
    public int widthPx;
    public int heightPx;
    public int scale;
    public long timestamp;
}
