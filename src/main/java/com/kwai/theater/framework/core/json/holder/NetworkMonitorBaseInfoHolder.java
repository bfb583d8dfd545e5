package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.network.NetworkMonitorBaseInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps NetworkMonitorBaseInfo (a report message): the base message's keys through
 * {@link BaseKCReportMsgHolder}, then its own under the fields' names. A missing string reads as
 * "", a number as 0; empty strings, zeros and false are left out.
 */
public class NetworkMonitorBaseInfoHolder implements IJsonParseHolder<NetworkMonitorBaseInfo> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(NetworkMonitorBaseInfo networkMonitorBaseInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(networkMonitorBaseInfo, json);
        networkMonitorBaseInfo.httpCode = json.optInt("httpCode");
    }

    @Override
    public JSONObject toJson(NetworkMonitorBaseInfo networkMonitorBaseInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(networkMonitorBaseInfo, json);
        if (networkMonitorBaseInfo.httpCode != 0) {
            JsonHelper.putValue(json, "httpCode", networkMonitorBaseInfo.httpCode);
        }
        return json;
    }
}
