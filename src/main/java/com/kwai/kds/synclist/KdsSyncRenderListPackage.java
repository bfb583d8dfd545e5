/*
 * Registers this list's view managers with React Native as a lazy package. It supplies no native
 * modules and no module infos. It returns factories for the data view manager and the cell view
 * manager. Each method first lets PatchProxy supply the result, and falls back to the built-in one
 * when the proxy returns PatchProxyResult.class.
 */
package com.kwai.kds.synclist;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.facebook.react.BaseLazyPackage;

public class KdsSyncRenderListPackage extends BaseLazyPackage {
    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        // A hot patch returns its own result instead of PatchProxyResult.class
        Object result = PatchProxy.applyOneRefs(reactContext, this, KdsSyncRenderListPackage.class, "1");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // An empty list means this package contributes views only.
        return Collections.emptyList();
    }

    @Override
    public Map<String, ReactModuleInfo> getReactModuleInfos() {
        Object result = PatchProxy.apply(this, KdsSyncRenderListPackage.class, "2");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        // Empty, because there are no native modules to describe.
        return Collections.emptyMap();
    }

    @Override
    public List<ModuleSpec> getViewManagers(ReactApplicationContext reactContext) {
        Object result = PatchProxy.applyOneRefs(reactContext, this, KdsSyncRenderListPackage.class, "3");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // Each manager registers under its getName, as KdsListCellViewManager returns
        // "KDSListCellView".
        List<ModuleSpec> moduleSpecs = new ArrayList<>();
        // viewManagerSpec takes a constructor reference, so each manager is created only when
        // React Native first asks for it, not when the package is loaded.
        moduleSpecs.add(
                ModuleSpec.viewManagerSpec(
                        KdsSyncRenderListDataViewManager::new
                )
        );
        moduleSpecs.add(
                ModuleSpec.viewManagerSpec(
                        KdsListCellViewManager::new
                )
        );
        // A new list is built on each call, so callers do not share a mutable list.
        return moduleSpecs;
    }
}
