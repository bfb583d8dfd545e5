/*
 * Broadcasts home tab selection changes to registered listeners through one lazily created shared
 * instance, and remembers the last selected tab name. notifyHomeTabChanged stores the name before
 * calling listeners, so a listener calling getCurrentTabName already sees the new tab.
 */
package com.kwai.theater.component.base.home;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeTabSelectNotifier {

    public interface Listener {

        void onHomeTabChanged(int pos, String tabName);

    }

    /**
     * Copy-on-write, so a listener may register or unregister during a notify loop without a
     * ConcurrentModificationException; the loop keeps its snapshot.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    public String currentTabName = "";

    public static class Holder {
        private static final HomeTabSelectNotifier sINSTANCE = new HomeTabSelectNotifier();

        private Holder() {
        }
    }

    public static HomeTabSelectNotifier getInstance() {
        return Holder.sINSTANCE;
    }

    private HomeTabSelectNotifier() {
    }

    public String getCurrentTabName() {
        return currentTabName;
    }

    public void notifyHomeTabChanged(int pos, String tabName) {
        currentTabName = tabName;
        for (Listener listener : mListeners) {
            listener.onHomeTabChanged(pos, tabName);
        }
    }

    public void register(Listener listener) {
        if (listener == null) {
            return;
        }
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    /**
     * Index 0 makes this listener run before those already registered; null and duplicates are
     * ignored as in register.
     */
    public void registerFirst(Listener listener){
        if (listener == null) {
            return;
        }
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(0, listener);
    }

    public void unregister(Listener listener) {
        mListeners.remove(listener);
    }

}
