/*
 * Registry for tube channel click callbacks: components register a listener, and
 * notifyTubeChannelClick calls each one directly on the caller's thread. The single shared
 * instance comes from the nested Holder class.
 */
package com.kwai.theater.component.base.home.listener;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TubeListenerManager {
    private Set<TubeChannelClickListener> mTubeChannelPageListenerList;

    public interface TubeChannelClickListener {
        void onTubeChannelClick();
    }

    public static TubeListenerManager getInstance() {
        Object result = PatchProxy.apply(null, TubeListenerManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (TubeListenerManager) result;
        }
        return Holder.sInstance;
    }

    private TubeListenerManager() {
        if (!PatchProxy.applyVoid(this, TubeListenerManager.class, "1")) {
            // A copy-on-write set ignores duplicate registrations and lets listeners unregister
            // while a notification loop is iterating.
            this.mTubeChannelPageListenerList = new CopyOnWriteArraySet();
        }
    }

    public void notifyTubeChannelClick() {
        if (!PatchProxy.applyVoid(this, TubeListenerManager.class, "3")) {
            for (TubeChannelClickListener listener : this.mTubeChannelPageListenerList) {
                listener.onTubeChannelClick();
            }
        }
    }

    public void registerTubeChannelPageListener(TubeChannelClickListener pageListener) {
        // Null listeners are skipped, so the set holds only real callbacks.
        if (!PatchProxy.applyVoidOneRefs(pageListener, this, TubeListenerManager.class, "4") && pageListener != null) {
            this.mTubeChannelPageListenerList.add(pageListener);
        }
    }

    public void unRegisterTubeChannelPageListener(TubeChannelClickListener pageListener) {
        if (!PatchProxy.applyVoidOneRefs(pageListener, this, TubeListenerManager.class, "5") && pageListener != null) {
            this.mTubeChannelPageListenerList.remove(pageListener);
        }
    }

    /**
     * The instance is built when Holder is first loaded, which the JVM does once and thread-safely
     * on the first getInstance call.
     */
    public static class Holder {
        private static final TubeListenerManager sInstance = new TubeListenerManager();

        private Holder() {
        }
    }
}
