package com.kwai.theater.component.adLive.bridge;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.LiveEndJsonHolder}, which reads
 * and writes its {@link LiveEndInfo}: whether the live has ended. Only the model the holder names
 * stands here.
 */
public class LiveEndBridgeHandler {

    @KsJson
    public static class LiveEndInfo extends BaseJsonParse {
        public boolean liveEnd;
    }
}
