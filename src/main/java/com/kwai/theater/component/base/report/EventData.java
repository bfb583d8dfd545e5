/*
 * JSON-serializable event record that ReportEventRequest sends as its data field.
 */
package com.kwai.theater.component.base.report;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

@KsJson
public class EventData extends JsonModel {

    public String name;
    public int type;
    public String description;
    public int count;
}
