/*
 * Base class for React view groups that keeps a weak map from each ThemedReactContext to its
 * bundle info. Info written with addContextBundleInfoMap is read back by the three getters. Shadow
 * nodes are built as KrnBaseLayoutShadowNode with this manager passed in.
 */
package com.kwai.kds.componenthelp;

import android.view.ViewGroup;

import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ViewGroupManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.WeakHashMap;

import com.facebook.react.uimanager.ThemedReactContext;

public abstract class KrnBaseViewGroupManager<T extends ViewGroup> extends ViewGroupManager<T> implements KrnBaseBundleMapManager {

    /**
     * The weak key lets a discarded context drop out without an explicit removal.
     */
    private WeakHashMap<ThemedReactContext, KrnBusinessBundleInfo> mBundleMap;

    public KrnBaseViewGroupManager() {
        if (PatchProxy.applyVoid(this, KrnBaseViewGroupManager.class, "1")) {
            return;
        }

        mBundleMap = new WeakHashMap<ThemedReactContext, KrnBusinessBundleInfo>();
    }

    /**
     * Intentionally does nothing, so callers must use addContextBundleInfoMap to register a
     * bundle.
     */
    @Override
    public void addContextBundleIdMap(ThemedReactContext context, String bundleId) {

    }

    @Override
    public void addContextBundleInfoMap(ThemedReactContext context, KrnBusinessBundleInfo info) {
        if (PatchProxy.applyVoidTwoRefs(context, info, this, KrnBaseViewGroupManager.class, "4")) {
            return;
        }

        // First registration per context wins, and a later info for the same context is dropped.
        if (!mBundleMap.containsKey(context)) {
            mBundleMap.put(context, info);
        }
    }

    @Override
    public String getCurrentBundleId(ThemedReactContext context) {
        Object result = PatchProxy.applyOneRefs(context, this, KrnBaseViewGroupManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        // Falls back to an empty string when the context is missing or its info is null.
        if (mBundleMap.containsKey(context)) {
            KrnBusinessBundleInfo info = mBundleMap.get(context);
            if (info != null) {
                return info.mCurrentBundleId;
            }
        }
        return "";
    }

    @Override
    public HashMap<String, String> getCurrentBundleInfo(ThemedReactContext context) {
        Object result = PatchProxy.applyOneRefs(context, this, KrnBaseViewGroupManager.class, "5");
        if (result != PatchProxyResult.class) {
            return (HashMap<String, String>) result;
        }

        // Null means the context is unknown. A present but null info produces both keys with empty
        // values.
        if (mBundleMap.containsKey(context)) {
            HashMap<String, String> infoMap = new HashMap<String, String>();
            KrnBusinessBundleInfo info = mBundleMap.get(context);
            String bundleId = "";
            String componentName = "";
            if (info != null) {
                bundleId = info.mCurrentBundleId;
                componentName = info.mCurrentComponentName;
            }
            infoMap.put(KRNComponentHelp.BUNDLE_ID, bundleId);
            infoMap.put(KRNComponentHelp.COMPONENT_NAME, componentName);
            return infoMap;
        }
        return null;
    }

    @Override
    public KrnBusinessBundleInfo getCurrentBusinessBundleInfo(ThemedReactContext context) {
        Object result = PatchProxy.applyOneRefs(context, this, KrnBaseViewGroupManager.class, "6");
        if (result != PatchProxyResult.class) {
            return (KrnBusinessBundleInfo) result;
        }

        // Returns the same object that was stored, so edits to it affect later reads.
        if (mBundleMap.containsKey(context)) {
            return mBundleMap.get(context);
        }
        return null;
    }

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        Object result = PatchProxy.apply(this, KrnBaseViewGroupManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (LayoutShadowNode) result;
        }

        // Hands this manager to the shadow node.
        return new KrnBaseLayoutShadowNode(this);
    }
}
