package com.kuaishou.krn.bridges;

import com.facebook.react.BaseLazyPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.kuaishou.krn.bridges.kds.CookieManagerBridge;
import com.kuaishou.krn.bridges.repack.KrnRepackMainSubBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * KRN's basic bridges for every page: "CookieManager" (the host's cookies for a url) and
 * "ScriptManager" (a page's sub bundles loaded into its engine).
 */
public class KrnBasicReactPackage extends BaseLazyPackage {
    private static final String COOKIE_MANAGER = "CookieManager";
    private static final String SCRIPT_MANAGER = "ScriptManager";

    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        List<ModuleSpec> specs = new ArrayList<>();
        specs.add(ModuleSpec.nativeModuleSpec(COOKIE_MANAGER, () -> (NativeModule) new CookieManagerBridge(reactContext)));
        specs.add(ModuleSpec.nativeModuleSpec(SCRIPT_MANAGER, () -> (NativeModule) new KrnRepackMainSubBridge(reactContext)));
        return specs;
    }

    @Override
    public List<ModuleSpec> getViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public Map<String, ReactModuleInfo> getReactModuleInfos() {
        Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
        moduleInfos.put(COOKIE_MANAGER, new ReactModuleInfo(COOKIE_MANAGER, CookieManagerBridge.class.getName(),
                false, false, false, false, false));
        moduleInfos.put(SCRIPT_MANAGER, new ReactModuleInfo(SCRIPT_MANAGER, KrnRepackMainSubBridge.class.getName(),
                false, false, false, false, false));
        return moduleInfos;
    }
}
