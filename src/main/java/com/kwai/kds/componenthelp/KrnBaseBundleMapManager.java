/*
 * Contract for view managers that record which bundle a ThemedReactContext belongs to. They read
 * it back as an id, as a two-key string map, or as the full info object.
 */
package com.kwai.kds.componenthelp;

import java.util.HashMap;

import com.facebook.react.uimanager.ThemedReactContext;

public interface KrnBaseBundleMapManager {
    void addContextBundleIdMap(ThemedReactContext context, String bundleId);
    void addContextBundleInfoMap(ThemedReactContext context, KrnBusinessBundleInfo info);
    String getCurrentBundleId(ThemedReactContext context);
    HashMap<String, String> getCurrentBundleInfo(ThemedReactContext context);
    KrnBusinessBundleInfo getCurrentBusinessBundleInfo(ThemedReactContext context);
}
