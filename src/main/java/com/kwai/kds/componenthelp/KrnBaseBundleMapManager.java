package com.kwai.kds.componenthelp;

import java.util.HashMap;

import state.StateResetter;

/**
 * Per-context bundle lookup for view managers; the context keys are held weakly by the
 * implementations.
 */
public interface KrnBaseBundleMapManager {
    void addContextBundleIdMap(StateResetter context, String bundleId);
    void addContextBundleInfoMap(StateResetter context, KrnBusinessBundleInfo info);
    String getCurrentBundleId(StateResetter context);
    HashMap<String, String> getCurrentBundleInfo(StateResetter context);
    KrnBusinessBundleInfo getCurrentBusinessBundleInfo(StateResetter context);
}
