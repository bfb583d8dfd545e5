/*
 * Serializable JSON model that pairs a suffix string with integer startTime and endTime bounds for
 * when it appears.
 */
package com.kwai.theater.component.welfare.scheme.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class SuffixAppearTime extends BaseJsonParse implements Serializable {

    private static final long serialVersionUID = 1568389213253365224L;

    public String suffix;
    
    public int startTime;

    public int endTime;
}
