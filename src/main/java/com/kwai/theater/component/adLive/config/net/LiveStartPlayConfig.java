/*
 * Top-level model of the decrypted live start-play payload, filled by LiveStartPlayResult. It
 * keeps both the raw string and the parsed object of that payload beside the typed sections.
 * Success is judged from liveErrorCode.
 */
package com.kwai.theater.component.adLive.config.net;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.utility.TextUtils;

import org.json.JSONObject;

@KsJson
public class LiveStartPlayConfig extends BaseJsonParse {
    public JSONObject mOriginServerJs;
    public String mOriginServerData;

    public KSLiveStartInfo startPlayInfoFromLive;
    public XFLiveStartInfo startPlayInfoFromLiveXf;
    public int liveErrorCode;

    /**
     * The nested sections exist before parsing, so isValid can dereference
     * startPlayInfoFromLive.commonData without a null check.
     */
    public LiveStartPlayConfig() {
        if (PatchProxy.applyVoid(this, LiveStartPlayConfig.class, "1")) {
            return;
        }
        this.startPlayInfoFromLive = new KSLiveStartInfo();
        this.startPlayInfoFromLiveXf = new XFLiveStartInfo();
    }

    public int getErrorCode() {
        return liveErrorCode;
    }

    /**
     * Returns the server object as received instead of rebuilding one from the fields, so the
     * result is null until setOriginData has run.
     */
    @Override
    public JSONObject toJson() {
        return mOriginServerJs;
    }

    /**
     * Only code 1 counts as success, so the int default of 0 before any parse reports an error.
     */
    public boolean isLiveError() {
        return liveErrorCode != 1;
    }

    public boolean isValid() {
        Object result = PatchProxy.apply(this, LiveStartPlayConfig.class, "2");
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }
        // Both conditions are needed: for example, code 1 with an empty liveStreamId is still
        // invalid.
        return liveErrorCode == 1 && !TextUtils.isEmpty(startPlayInfoFromLive.commonData.liveStreamId) ;
    }

    public void setOriginData(String data, JSONObject json) {
        mOriginServerData = data;
        mOriginServerJs = json;
    }
}
