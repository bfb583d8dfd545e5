/*
 * A JSON-annotated record of one monitoring event: when it happened, an integer code, and message
 * and detail text; RewardMonitorData holds a list of these.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.reward;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

@KsJson
public class RewardEventInfo extends JsonModel {

    /** 事件发生时间戳 */
    public long time;

    /** 事件id */
    public int code;

    /** 事件描述 */
    public String message;

    /** 事件详情 */
    public String detail;
}
