/*
 * Broadcasts a foreground or background flag to registered listeners through one shared instance,
 * which a nested holder creates when that holder class is first loaded. Listeners sit in a
 * copy-on-write list, so notifyStateChanged walks a snapshot taken when the loop starts.
 */
package com.kwai.theater.component.base.home;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeStateNotifier {

    public static class HomeStateNotifierHolder {
        public static final HomeStateNotifier mInstance = new HomeStateNotifier();

        public static HomeStateNotifier getInstance() {
            return mInstance;
        }
    }

    public interface StateListener {
        void onStateChanged(boolean inForeground);
    }

    public static HomeStateNotifier getInstance() {
        return HomeStateNotifierHolder.getInstance();
    }

    public final List<StateListener> listeners = new CopyOnWriteArrayList<>();

    public HomeStateNotifier() {
    }

    public void notifyStateChanged(boolean inForeground) {
        for (StateListener listener : listeners) {
            listener.onStateChanged(inForeground);
        }
    }

    /**
     * Null or already-registered listeners are skipped, so a listener is called at most once per
     * notification.
     */
    public void addListener(StateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }
}
