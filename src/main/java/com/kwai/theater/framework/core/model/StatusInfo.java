/*
 * Holds two recommendation flags, both set to 1 by the private constructor; code outside the class
 * gets instances through create().
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class StatusInfo extends BaseJsonParse {
    public int personalRecommend;
    public int programmaticRecommend;

    private StatusInfo() {
        personalRecommend = 1;
        programmaticRecommend = 1;
    }

    public static StatusInfo create() {
        return new StatusInfo();
    }
}
