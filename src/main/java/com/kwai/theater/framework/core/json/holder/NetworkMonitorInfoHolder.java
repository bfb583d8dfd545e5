package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.network.NetworkMonitorInfo;

import org.json.JSONObject;

/**
 * Maps NetworkMonitorInfo (a report message that declares no field of its own): the base
 * message's keys through {@link BaseKCReportMsgHolder}.
 */
public class NetworkMonitorInfoHolder implements IJsonParseHolder<NetworkMonitorInfo> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(NetworkMonitorInfo networkMonitorInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(networkMonitorInfo, json);
    }

    @Override
    public JSONObject toJson(NetworkMonitorInfo networkMonitorInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(networkMonitorInfo, json);
        return json;
    }
}
