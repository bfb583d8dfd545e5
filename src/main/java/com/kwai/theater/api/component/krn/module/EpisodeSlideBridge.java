/*
 * Native module named "EpisodeSlide". Its preload method forwards a JSON string from script code
 * to the plugin data service's preload, unless PatchProxy takes the call first. The string is not
 * parsed or checked here, and nothing is returned.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.service.HostServerProvider;

public class EpisodeSlideBridge extends KrnBridge{

    public EpisodeSlideBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "EpisodeSlide";
    }

    @ReactMethod
    public void preload(String jsonData) {
        if (PatchProxy.applyVoidOneRefs(jsonData, this, EpisodeSlideBridge.class, "1")) {
            return;
        }
        HostServerProvider.getPluginDataService().preload(jsonData);
    }
}
