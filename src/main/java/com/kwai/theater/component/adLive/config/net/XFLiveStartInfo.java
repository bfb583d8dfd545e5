/*
 * Model of startPlayInfoFromLiveXf in LiveStartPlayConfig. Its constructor creates an empty
 * LiveAuthorInfo, so authorInfo is non-null before any parse.
 */
package com.kwai.theater.component.adLive.config.net;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class XFLiveStartInfo extends BaseJsonParse {
    public LiveAuthorInfo authorInfo;

    public XFLiveStartInfo() {
        if (PatchProxy.applyVoid(this, XFLiveStartInfo.class, "1")) {
            return;
        }
        this.authorInfo = new LiveAuthorInfo();
    }
}
