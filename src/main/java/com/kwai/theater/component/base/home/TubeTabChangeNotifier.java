/*
 * Tells tab-change listeners the new position and name through one holder-built instance, and
 * keeps the last announced name in currentTabName. Listeners are called in list order, and
 * addListenerFirst lets a caller run ahead of those already registered.
 */
package com.kwai.theater.component.base.home;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TubeTabChangeNotifier {

    public interface TabChangeListener {
        void onTabChanged(int position, String tabName);
    }

    public static class TabChangeNotifierHolder {
        public static final TubeTabChangeNotifier mInstance = new TubeTabChangeNotifier();

        public static TubeTabChangeNotifier getInstance() {
            return mInstance;
        }
    }

    public static TubeTabChangeNotifier getInstance() {
        return TabChangeNotifierHolder.getInstance();
    }

    public String currentTabName = "";

    public final List<TabChangeListener> listeners = new CopyOnWriteArrayList<>();

    public TubeTabChangeNotifier() {
    }

    public void notifyTabChanged(int position, String tabName) {
        // This is stored before the loop, so listeners that read currentTabName during
        // onTabChanged already get the new name.
        currentTabName = tabName;
        for (TabChangeListener listener : listeners) {
            listener.onTabChanged(position, tabName);
        }
    }

    public void addListener(TabChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addListenerFirst(TabChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            // Inserting at index 0 puts this listener ahead of all registered ones. After two such
            // calls, the later listener comes first.
            listeners.add(0, listener);
        }
    }

    public void removeListener(TabChangeListener listener) {
        listeners.remove(listener);
    }
}
