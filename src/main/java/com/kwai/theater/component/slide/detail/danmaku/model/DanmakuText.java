/*
 * JSON-mapped model holding a single text string.
 */
package com.kwai.theater.component.slide.detail.danmaku.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

@KsJson
public class DanmakuText extends JsonModel {
    public String text;
}
