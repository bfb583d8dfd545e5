/*
 * JSON model that wraps the playUrls list of LivePlayUrl entries.
 */
package com.kwai.theater.component.adLive.config.net;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.util.List;

@KsJson
public class LivePlayData extends BaseJsonParse {

    public List<LivePlayUrl> playUrls;

}
