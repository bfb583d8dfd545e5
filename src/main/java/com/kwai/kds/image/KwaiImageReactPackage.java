/*
 * Registers the image native module and two view managers with React Native through a lazy
 * package, so the module is built only when its spec's supplier is first asked for it. The module
 * info map and the module spec must both use KwaiImageModule.NAME for the lazy lookup to pair
 * them.
 */
package com.kwai.kds.image;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.BaseLazyPackage;
import com.facebook.react.module.model.ReactModuleInfo;
import com.kwai.kds.image.textinilne.TextInlineKwaiImageViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KwaiImageReactPackage extends BaseLazyPackage {

    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        List<ModuleSpec> moduleSpecs = new ArrayList<>();

        moduleSpecs.add(ModuleSpec.nativeModuleSpec(KwaiImageModule.NAME, () -> {
          return new KwaiImageModule(reactContext);
        }));
        return moduleSpecs;
    }

    @Override
    public Map<String, ReactModuleInfo> getReactModuleInfos() {
        Map<String, ReactModuleInfo> map = new HashMap<>();
        // The five false flags declare that the module cannot override an existing module, is not
        // eagerly initialized, has no constants, and is neither a C++ module nor a TurboModule.
        map.put(
                KwaiImageModule.NAME,
                new ReactModuleInfo(
                        KwaiImageModule.NAME, KwaiImageModule.class.getName(), false, false, false, false, false));
        return map;
    }

    @Override
    public List<ModuleSpec> getViewManagers(ReactApplicationContext reactContext) {
        List<ModuleSpec> moduleSpecs = new ArrayList<>();
        // Both view managers are given as constructor references, so a new ReactImageManager or
        // TextInlineKwaiImageViewManager is built each time its spec is resolved.
        moduleSpecs.add(
          ModuleSpec.viewManagerSpec(
                ReactImageManager::new
            )
        );
        moduleSpecs.add(
                ModuleSpec.viewManagerSpec(
                        TextInlineKwaiImageViewManager::new
                )
        );
        return moduleSpecs;
    }
}
