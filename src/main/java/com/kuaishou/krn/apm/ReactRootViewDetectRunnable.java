/*
 * A runnable that reports an event when the ReactInstanceManager's T() collection is still
 * non-empty at run time. It holds the manager and the root view only weakly, so a pending runnable
 * keeps neither alive. If either object has been collected, or the collection is empty, run
 * returns without reporting. Otherwise it sends KRN_BRIGE_LEAK_REPORT through KrnEventLogger with
 * the bundle, the module, the collection size and whether this root view is still in it.
 */
package com.kuaishou.krn.apm;

import com.facebook.react.ReactInstanceManager;
import com.kuaishou.krn.log.KrnEventLogger;
import com.kwai.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rootview.KrnRootView;

public class ReactRootViewDetectRunnable implements Runnable {
    public final static long DELAY_MS_TO_DETECT = 8000;
    /**
     * Weak references let the manager and the view be collected even while this runnable waits in
     * a queue.
     */
    private WeakReference<ReactInstanceManager> mReactInstanceManagerWeakReference;
    private WeakReference<KrnRootView> mReactRootViewWeakReference;
    private String mBundleId;
    private String mComponentName;

    public ReactRootViewDetectRunnable(String bundleId, String componentName, ReactInstanceManager reactInstanceManager, KrnRootView reactRootView) {
        if (PatchProxy.applyVoidFourRefs(bundleId, componentName, reactInstanceManager, reactRootView, this, ReactRootViewDetectRunnable.class, "1")) {
            return;
        }
        this.mBundleId = bundleId;
        this.mComponentName = componentName;
        mReactInstanceManagerWeakReference = new WeakReference<>(reactInstanceManager);
        mReactRootViewWeakReference = new WeakReference<>(reactRootView);
    }

    @Override
    public void run() {
        if (PatchProxy.applyVoid(this, ReactRootViewDetectRunnable.class, "2")) {
            return;
        }
        ReactInstanceManager reactInstanceManager = mReactInstanceManagerWeakReference.get();
        KrnRootView reactRootView = mReactRootViewWeakReference.get();

        // A collected object leaves nothing to report.
        if (reactInstanceManager == null || reactRootView == null) {
            return;
        }

        // An empty collection means no report; the attributes below are built only when it still
        // has entries.
        if (reactInstanceManager.T().isEmpty()) {
            return;
        }

        //上报 rootView 没有 release
        Map<String, String> eventAttributes = new HashMap<>();
        // Null names become "undefined", so the attribute map never holds null values.
        eventAttributes.put("bundleId", mBundleId == null ? "undefined": mBundleId);
        eventAttributes.put("moduleName", mComponentName == null ? "undefined": mComponentName);
        eventAttributes.put("attachedRootView", String.valueOf(reactInstanceManager.T().size()));
        // Reported as "true" or "false" depending on whether this particular root view is still in
        // the collection.
        eventAttributes.put("rootViewNotReleased", String.valueOf(reactInstanceManager.T().contains(reactRootView)));

        KrnEventLogger.INSTANCE.logCustomEvent("KRN_BRIGE_LEAK_REPORT", eventAttributes);
    }
}
