package com.kwai.theater.component.base.core.webview.jshandler.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.component.base.request.report.SeeAgainPopupInfo;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * What the reward page stores for "watch another": the session it belongs to and the popup to show.
 */
@KsJson
public class RewardSeeAgainData extends BaseJsonParse {
    public String sessionId;
    public int totalSuccessCount;
    public long llsid;
    public long creativeId;
    public SeeAgainPopupInfo seeAgainPopupInfo;
}
