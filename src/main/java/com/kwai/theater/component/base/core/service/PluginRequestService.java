/*
 * Supplies the plugin's request layer with data and hooks from the host. getRequestBody builds
 * device and network info. The header, message, signing and response methods each pass their
 * argument straight to the matching method of the InitManager singleton. getAppId and
 * disableEncrypt return fixed values, and each other method first lets PatchProxy supply the
 * result.
 */
package com.kwai.theater.component.base.core.service;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.plugin.common.IPluginRequestService;
import com.kwai.theater.component.base.core.InitManager;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.core.model.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public class PluginRequestService implements IPluginRequestService {
    @Override
    public HashMap<String, Object> getRequestBody() {
        Object result = PatchProxy.apply(this, PluginRequestService.class, "1");
        if (result != PatchProxyResult.class) {
            return (HashMap<String, Object>) result;
        }
        // A new map is built on every call, so a caller may change it freely. It always holds
        // exactly two keys, "deviceInfo" and "networkInfo", each the toJson of a freshly created
        // simple info object.
        HashMap<String, Object> hashMap = new HashMap<>();

        DeviceInfo deviceInfo = DeviceInfo.createSimple();
        hashMap.put("deviceInfo", deviceInfo.toJson());
        NetworkInfo networkInfo = NetworkInfo.createSimple();
        hashMap.put("networkInfo", networkInfo.toJson());
        return hashMap;

    }

    @Override
    public void addEncryptHeader(Map<String, String> headers) {
        if (PatchProxy.applyVoidOneRefs(headers, this, PluginRequestService.class, "2")) {
            return;
        }
        // addHp fills the caller's headers map in place; nothing is returned.
        InitManager.getInstance().addHp(headers);
    }

    @Override
    public String getEncryptMsg(String msg) {
        Object result = PatchProxy.applyOneRefs(msg, this, PluginRequestService.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return InitManager.getInstance().getRM(msg);
    }

    @Override
    public void sigRequest(String url, Map<String, String> headers, String newBody) {
        if (PatchProxy.applyVoidThreeRefs(url, headers, newBody, this, PluginRequestService.class, "4")) {
            return;
        }
        // sR receives url, headers and body as given, and its outcome is not reported back to the
        // caller.
        InitManager.getInstance().sR(url, headers, newBody);
    }

    @Override
    public String getResponseData(String data) {
        Object result = PatchProxy.applyOneRefs(data, this, PluginRequestService.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return InitManager.getInstance().getRD(data);
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public boolean disableEncrypt() {
        // Returning false means encryption is never switched off through this service.
        return false;
    }
}
