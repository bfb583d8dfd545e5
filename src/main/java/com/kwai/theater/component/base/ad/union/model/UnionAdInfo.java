/*
 * A JSON-serializable record of an ad's start and end time, position and page name, with all four
 * fields set together in the one constructor.
 */
package com.kwai.theater.component.base.ad.union.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

@KsJson
public class UnionAdInfo extends JsonModel {
    public long endTime;
    public int position;
    public String pageName;
    public long startTime;

    public UnionAdInfo(long startTime, long endTime, int position, String pageName) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.position = position;
        this.pageName = pageName;
    }
}
