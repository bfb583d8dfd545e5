/*
 * A JSON-parsed, serializable holder for ad-block settings; DetailResultData creates a fresh one
 * and fills it from the response's "adBlockConfig" object.
 */
package com.kwai.theater.component.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class AdBlockConfig extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -6873903509456003809L;
    public int adBlockTime;
    public int blockType;
    public int countdownTime;
    public long posId;
}
