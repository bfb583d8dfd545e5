/*
 * Keeps one shared registry of ad click-conversion listeners and fans each conversion out to them
 * on the UI thread. Callers register and unregister through the singleton, and a notify call posts
 * one task that hands the config's ad info to every listener present when the task runs. Each
 * method first asks PatchProxy whether a patch handles the call, and if so returns without doing
 * its own work.
 */
package com.kwai.theater.component.base.ad.convert.core;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdConvertListenerGlobal {
    /**
     * A copy-on-write list: add and remove are thread-safe, and iteration on the UI thread walks
     * a snapshot, so changing the list during a notification does not disturb it.
     */
    private List<AdConvertListener> mAdConvertListener;

    /**
     * The JVM builds the instance only when getInstance first touches this class, and class
     * initialization runs once, so no locking is needed.
     */
    public static class Holder {
        private static final AdConvertListenerGlobal sInstance = new AdConvertListenerGlobal();

        private Holder() {
        }
    }

    public static AdConvertListenerGlobal getInstance() {
        // Any result other than the PatchProxyResult.class sentinel is used in place of the
        // singleton.
        Object result = PatchProxy.apply(null, AdConvertListenerGlobal.class, "2");
        if (result != PatchProxyResult.class) {
            return (AdConvertListenerGlobal) result;
        }
        return Holder.sInstance;
    }

    private AdConvertListenerGlobal() {
        if (PatchProxy.applyVoid(this, AdConvertListenerGlobal.class, "1")) {
            return;
        }
        this.mAdConvertListener = new CopyOnWriteArrayList<>();
    }

    public void addConvertListener(AdConvertListener adConvertListener) {
        if (PatchProxy.applyVoidOneRefs(adConvertListener, this, AdConvertListenerGlobal.class, "3")) {
            return;
        }
        // Null is ignored. A listener added twice is notified twice, and one remove drops only the
        // first copy.
        if (adConvertListener != null) {
            this.mAdConvertListener.add(adConvertListener);
        }
    }

    public void removeConvertListener(AdConvertListener adConvertListener) {
        if (PatchProxy.applyVoidOneRefs(adConvertListener, this, AdConvertListenerGlobal.class, "4")) {
            return;
        }
        if (adConvertListener != null) {
            this.mAdConvertListener.remove(adConvertListener);
        }
    }

    public void notifyAdConvertListener(final AdConvertConfig adConvertConfig) {
        if (PatchProxy.applyVoidOneRefs(adConvertConfig, this, AdConvertListenerGlobal.class, "5")) {
            return;
        }
        // Listeners are called on the UI thread whatever thread notifies. With no listeners, the
        // config is never read.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                for (AdConvertListener adConvertListener : AdConvertListenerGlobal.this.mAdConvertListener) {
                    adConvertListener.onAdClickConvert(adConvertConfig.adInfo);
                }
            }
        });
    }
}
