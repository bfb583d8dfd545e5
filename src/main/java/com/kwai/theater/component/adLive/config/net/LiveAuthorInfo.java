/*
 * JSON model for the authorInfo entry of XFLiveStartInfo, holding the hearIcon string and a
 * display name.
 */
package com.kwai.theater.component.adLive.config.net;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class LiveAuthorInfo extends BaseJsonParse {
    public String hearIcon;
    public String name;
}
