/*
 * Broadcasts one boolean, whether the title bar and tabs should hide, to every registered
 * Listener. A single shared instance is created by the nested Holder class on the first
 * getInstance call and owns a CopyOnWriteArrayList of listeners. register and unregister edit that
 * list, and notifyTitleBarAndTabChanged calls each listener in registration order. No last value
 * is kept, so a listener registered after a notify does not learn the earlier state.
 */
package com.kwai.theater.component.base.home;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentUINotifier {
    private List<Listener> mListeners;

    private FragmentUINotifier() {
        if (PatchProxy.applyVoid(this, FragmentUINotifier.class, "1")) {
            return;
        }
        this.mListeners = new CopyOnWriteArrayList();
    }

    public static FragmentUINotifier getInstance() {
        Object result = PatchProxy.apply(null, FragmentUINotifier.class, "2");
        if (result != PatchProxyResult.class) {
            return (FragmentUINotifier) result;
        }

        return Holder.sINSTANCE;
    }

    public void notifyTitleBarAndTabChanged(boolean hide) {
        if (PatchProxy.applyVoidBoolean(FragmentUINotifier.class, "5", this, hide)) {
            return;
        }
        // The loop runs over a snapshot of the list, so a listener may unregister itself inside
        // its callback; the change takes effect from the next notify.
        for (Listener l : this.mListeners) {
            l.onTitleBarAndTabChanged(hide);
        }
    }

    public void register(Listener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, FragmentUINotifier.class, "3")) {
            return;
        }
        if (listener != null && !this.mListeners.contains(listener)) {
            this.mListeners.add(listener);
        }
    }

    public void unregister(Listener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, FragmentUINotifier.class, "4")) {
            return;
        }
        this.mListeners.remove(listener);
    }

    public interface Listener {
        void onTitleBarAndTabChanged(boolean hide);
    }

    public static class Holder {
        private static final FragmentUINotifier sINSTANCE = new FragmentUINotifier();

        private Holder() {
        }
    }
}
