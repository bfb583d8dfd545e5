/*
 * Keeps the name of the selected home tab and passes each tab change, with its index, to
 * registered listeners through one shared instance. notifyHomeTabChanged stores the name before
 * the listeners run, so a listener that calls getCurrentTabName inside its callback already sees
 * the new name.
 */
package com.kwai.theater.component.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeTabSelectNotifier {
    private final List<Listener> mListeners = new CopyOnWriteArrayList();
    /**
     * Empty until the first notification; being public, it can also be written directly without
     * informing any listener.
     */
    public String currentTabName = "";

    public interface Listener {
        void onHomeTabChanged(int index, String tabName);
    }

    public static HomeTabSelectNotifier getInstance() {
        return Holder.sINSTANCE;
    }

    public String getCurrentTabName() {
        return this.currentTabName;
    }

    public void notifyHomeTabChanged(int index, String tabName) {
        this.currentTabName = tabName;
        for (Listener listener : this.mListeners) {
            listener.onHomeTabChanged(index, tabName);
        }
    }

    public void register(Listener listener) {
        if (listener == null || this.mListeners.contains(listener)) {
            return;
        }
        this.mListeners.add(listener);
    }

    /**
     * Inserts at the head so this listener runs before those added earlier; e.g. A registered,
     * then B via registerFirst, gives call order B, A.
     */
    public void registerFirst(Listener listener) {
        if (listener == null || this.mListeners.contains(listener)) {
            return;
        }
        this.mListeners.add(0, listener);
    }

    public void unregister(Listener listener) {
        this.mListeners.remove(listener);
    }

    public static class Holder {
        private static final HomeTabSelectNotifier sINSTANCE = new HomeTabSelectNotifier();

        private Holder() {
        }
    }

    private HomeTabSelectNotifier() {
    }
}
