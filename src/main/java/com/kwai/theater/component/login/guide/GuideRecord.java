/*
 * Persisted JSON model holding when a guide was last shown and its count in that window.
 */
package com.kwai.theater.component.login.guide;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

@KsJson
public class GuideRecord extends JsonModel {
    public long lastShowTime = -1L;
    public int showCount = 0;

    public GuideRecord() {
    }
}
