/*
 * Single boolean flag model serialized through JsonModel; enabled starts as false.
 */
package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class EnabledInfo extends JsonModel {
    public boolean enabled;
}
