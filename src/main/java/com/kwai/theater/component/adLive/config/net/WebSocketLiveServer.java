/*
 * JSON model of the webSocketLiveServer block: enableWss, kept as a string, and serverGroupPath.
 */
package com.kwai.theater.component.adLive.config.net;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class WebSocketLiveServer extends BaseJsonParse {
    public String enableWss;
    public String serverGroupPath;
}
