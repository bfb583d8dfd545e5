/*
 * JSON model of one play address: the url, its cdn label and the freeTrafficCdn flag.
 */
package com.kwai.theater.component.adLive.config.net;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class LivePlayUrl extends BaseJsonParse {

    public String cdn;
    public boolean freeTrafficCdn;

    public String url;
}
