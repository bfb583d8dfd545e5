package com.kwai.theater.component.base.core.webview.jshandler;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.CreativeIdJsonHolder}: an
 * ad creative's id as a page sends it (-1 when it sends none) (written from its holder's fields).
 */
@KsJson
public class CreativeIdInfo extends BaseJsonParse {
    public long creativeId = -1;
}
