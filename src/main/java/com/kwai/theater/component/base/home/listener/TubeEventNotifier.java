/*
 * Fires a no-argument event at every registered listener through one holder-built instance.
 * Because listeners live in a copy-on-write set, adding the same listener twice keeps one entry.
 * Calls follow insertion order, and notifyListeners walks a snapshot that changes made during the
 * loop do not affect.
 */
package com.kwai.theater.component.base.home.listener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TubeEventNotifier {

    public interface TubeEventListener {
        void onEvent();
    }

    public static class TubeEventNotifierHolder {
        public static final TubeEventNotifier instance = new TubeEventNotifier();

        public static TubeEventNotifier getInstance() {
            return instance;
        }
    }

    public static TubeEventNotifier getInstance() {
        return TubeEventNotifierHolder.getInstance();
    }

    public final Set<TubeEventListener> listeners = new CopyOnWriteArraySet<>();

    public TubeEventNotifier() {

    }

    public void notifyListeners() {
        for (TubeEventListener listener : listeners) {
            listener.onEvent();
        }
    }

    public void addListener(TubeEventListener listener) {
        // A null listener is ignored here and also in removeListener.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(TubeEventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

}
