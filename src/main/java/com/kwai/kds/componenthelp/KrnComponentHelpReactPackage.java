/*
 * Offers one native module through a lazily loading React Native package: getNativeModules returns
 * a spec whose factory builds the module, getReactModuleInfos describes it under the same name,
 * and no view managers are offered. Each method first calls PatchProxy and uses its own body only
 * when the PatchProxyResult class comes back.
 */
package com.kwai.kds.componenthelp;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import com.facebook.react.BaseLazyPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KrnComponentHelpReactPackage extends BaseLazyPackage {
    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        // Any other returned value is passed back with an unchecked cast, so it must already be a
        // List of ModuleSpec; each method passes PatchProxy its own id string.
        Object result = PatchProxy.applyOneRefs(reactContext, this, KrnComponentHelpReactPackage.class, "1");
        if (result != PatchProxyResult.class) {
            return (List<ModuleSpec>) result;
        }

        List<ModuleSpec> specs = new ArrayList<>();
        // The lambda builds a new KrnComponentHelpModule from reactContext only when the spec's
        // provider is called, not when this list is made.
        specs.add(ModuleSpec.nativeModuleSpec(KrnComponentHelpModule.NAME, () -> (NativeModule) new KrnComponentHelpModule(reactContext)));
        return specs;
    }
    @Override
    public List<ModuleSpec> getViewManagers(ReactApplicationContext reactContext) {
        Object result = PatchProxy.applyOneRefs(reactContext, this, KrnComponentHelpReactPackage.class, "2");
        if (result != PatchProxyResult.class) {
            return (List<ModuleSpec>) result;
        }

        // An empty list, so this package adds no view managers.
        return Collections.emptyList();
    }

    @Override
    public Map<String, ReactModuleInfo> getReactModuleInfos() {
        Object result = PatchProxy.apply(this, KrnComponentHelpReactPackage.class, "3");
        if (result != PatchProxyResult.class) {
            return (Map<String, ReactModuleInfo>) result;
        }

        Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
        // Keyed by KrnComponentHelpModule.NAME, the same name used for the spec in
        // getNativeModules; all five flags are passed as false.
        moduleInfos.put(
                KrnComponentHelpModule.NAME,
                new ReactModuleInfo(
                        KrnComponentHelpModule.NAME,
                        KrnComponentHelpModule.class.getName(),
                        false,
                        false,
                        false,
                        false,
                        false));
        return moduleInfos;
    }
}
