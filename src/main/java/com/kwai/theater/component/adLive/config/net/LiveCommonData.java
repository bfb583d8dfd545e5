/*
 * JSON model of the commonData block in KSLiveStartInfo; liveStreamId is the field that
 * LiveStartPlayConfig.isValid requires to be non-empty.
 */
package com.kwai.theater.component.adLive.config.net;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class LiveCommonData extends BaseJsonParse {
    public String attach;
    public boolean isAnonymousLive;
    public String liveStreamId;
    public String locale;
    public boolean multiTabLive;
    public String serverExpTag;
    public int streamType;
}
