/*
 * Forwards tab changes, as index and name, to registered listeners through one shared instance,
 * created on first use by a holder class; unlike the home-tab notifier, it keeps no record of the
 * last tab.
 */
package com.kwai.theater.component.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecHotTabSelectNotifier {
    /**
     * Copy-on-write, so a listener may unregister itself during its own callback without breaking
     * the loop.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList();

    public interface Listener {
        void onHomeTabChanged(int index, String tabName);
    }

    public static RecHotTabSelectNotifier getInstance() {
        return Holder.sINSTANCE;
    }

    public void notifyHomeTabChanged(int index, String tabName) {
        for (Listener listener : this.mListeners) {
            listener.onHomeTabChanged(index, tabName);
        }
    }

    public void register(Listener listener) {
        // Null and already-present listeners are ignored, so repeated registration from the same
        // owner still gives one call per notification.
        if (listener == null || this.mListeners.contains(listener)) {
            return;
        }
        this.mListeners.add(listener);
    }

    public void unregister(Listener listener) {
        this.mListeners.remove(listener);
    }

    public static class Holder {
        private static final RecHotTabSelectNotifier sINSTANCE = new RecHotTabSelectNotifier();

        private Holder() {
        }
    }

    private RecHotTabSelectNotifier() {
    }
}
