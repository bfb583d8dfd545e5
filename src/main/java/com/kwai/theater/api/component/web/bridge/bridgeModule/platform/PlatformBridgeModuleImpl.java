package com.kwai.theater.api.component.web.bridge.bridgeModule.platform;

import androidx.annotation.NonNull;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.bridge.BridgeCenter;
import com.kwai.theater.api.component.web.bridge.init.BridgeRegister;
import com.kwai.yoda.event.WebViewEventCommunication;

public class PlatformBridgeModuleImpl implements PlatformBridgeModule {

    @InvokeBy(invokerClass = BridgeRegister.class, methodId = "register")
    public static void register() {
        BridgeCenter.registerBridgeModule(PlatformBridgeModule.class, new PlatformBridgeModuleImpl());
    }

    @Override
    public void postJsEvent(String type, String data, String callback) {
        WebViewEventCommunication.getInstance().dispatchLegacyEvent(type, data, callback);
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return NAME_SPACE;
    }
}
