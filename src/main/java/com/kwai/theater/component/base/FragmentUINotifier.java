/*
 * Broadcasts a show-or-hide signal for the title bar and tab to registered listeners through one
 * shared instance, created on first use by a holder class.
 */
package com.kwai.theater.component.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentUINotifier {
    /**
     * A copy-on-write list lets listeners register or unregister while a notification runs,
     * because each loop walks a snapshot.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList();

    public interface Listener {
        void onTitleBarAndTabChanged(boolean show);
    }

    public static FragmentUINotifier getInstance() {
        return Holder.sINSTANCE;
    }

    public void notifyTitleBarAndTabChanged(boolean show) {
        for (Listener listener : this.mListeners) {
            listener.onTitleBarAndTabChanged(show);
        }
    }

    public void register(Listener listener) {
        // Null and duplicate listeners are rejected, so each listener is called at most once per
        // notification.
        if (listener == null || this.mListeners.contains(listener)) {
            return;
        }
        this.mListeners.add(listener);
    }

    public void unregister(Listener listener) {
        this.mListeners.remove(listener);
    }

    public static class Holder {
        private static final FragmentUINotifier sINSTANCE = new FragmentUINotifier();

        private Holder() {
        }
    }

    private FragmentUINotifier() {
    }
}
