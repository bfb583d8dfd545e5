/*
 * Supplies the plugin's request plumbing: a fixed app id, a request body with device and network
 * info, and message handling that InitManager performs through getRM, getRD, sR and addHp.
 * disableEncrypt returns false on every call.
 */
package com.kwai.theater.core.service;

import com.kwai.theater.api.plugin.common.IPluginRequestService;
import com.kwai.theater.core.InitManager;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.core.model.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public class PluginRequestService implements IPluginRequestService {
    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public HashMap<String, Object> getRequestBody() {
        // A fresh map on each call, holding the deviceInfo and networkInfo JSON built by each
        // type's createSimple().
        HashMap<String, Object> requestBody = new HashMap<>();
        requestBody.put("deviceInfo", DeviceInfo.createSimple().toJson());
        requestBody.put("networkInfo", NetworkInfo.createSimple().toJson());
        return requestBody;
    }

    @Override
    public String getEncryptMsg(String rawMsg) {
        // getEncryptMsg and getResponseData return InitManager's result unchanged.
        return InitManager.getInstance().getRM(rawMsg);
    }

    @Override
    public String getResponseData(String rawMsg) {
        return InitManager.getInstance().getRD(rawMsg);
    }

    @Override
    public void sigRequest(String url, Map<String, String> headers, String rawMsg) {
        InitManager.getInstance().sR(url, headers, rawMsg);
    }

    @Override
    public void addEncryptHeader(Map<String, String> header) {
        InitManager.getInstance().addHp(header);
    }

    @Override
    public boolean disableEncrypt() {
        return false;
    }

}
