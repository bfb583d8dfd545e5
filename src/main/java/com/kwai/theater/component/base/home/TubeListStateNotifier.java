/*
 * Shares the home list's current tab and its slide offset with listeners through one holder-built
 * instance. notifyTabChanged records the position and name before calling listeners, so getTabName
 * and getTabIndex then report the last announced tab. notifyOffsetChanged only forwards the offset
 * and stores nothing.
 */
package com.kwai.theater.component.base.home;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TubeListStateNotifier {

    public interface ListStateListener {
        void onTabChanged(int position, String tabName);

        void onOffsetChanged(int position, float slideOffset);
    }

    public static class ListStateNotifierHolder {
        public static final TubeListStateNotifier mInstance = new TubeListStateNotifier();

        public static TubeListStateNotifier getInstance() {
            return mInstance;
        }
    }

    public static TubeListStateNotifier getInstance() {
        return ListStateNotifierHolder.getInstance();
    }

    @NonNull
    public String getTabName() {
        return tabName;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public String tabName = "RECOMMEND_LIST";
    /**
     * Both defaults stay until the first notifyTabChanged, and tabIndex stays -1 until then unless
     * setTabIndex sets it.
     */
    public int tabIndex = -1;

    public final List<ListStateListener> listeners = new CopyOnWriteArrayList<>();

    public TubeListStateNotifier() {
    }

    public void notifyTabChanged(int position, String tabName) {
        // The fields are written before the loop, so a listener that reads getTabName or
        // getTabIndex inside onTabChanged already sees the new tab.
        this.tabName = tabName;
        this.tabIndex = position;
        for (ListStateListener listener : listeners) {
            listener.onTabChanged(position, tabName);
        }
    }

    public void notifyOffsetChanged(int position, float slideOffset) {
        for (ListStateListener listener : listeners) {
            listener.onOffsetChanged(position, slideOffset);
        }
    }

    public void addListener(ListStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Changes only the stored index. It leaves tabName as it was and calls no listener.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void removeListener(ListStateListener listener) {
        listeners.remove(listener);
    }
}
