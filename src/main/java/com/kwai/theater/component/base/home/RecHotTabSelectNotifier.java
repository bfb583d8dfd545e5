/*
 * Tracks the selected tab name and position of a tab pager, and forwards selection and page-scroll
 * events to registered listeners through one shared instance. notifyHomeTabChanged updates both
 * fields before calling listeners, while notifyPageScrolled only forwards and changes no state.
 */
package com.kwai.theater.component.base.home;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecHotTabSelectNotifier {

    public interface Listener {

        void onHomeTabChanged(int pos, String tabName);

        void onPageScrolled(int position, float positionOffset);
    }

    private String mCurrentSelectTabName = "RECOMMEND_LIST";

    /**
     * -1 means no position has been recorded yet by a notify or setter call.
     */
    private int mCurrentSelectTabPosition = -1;

    /**
     * Listeners run in registration order; iteration uses a snapshot, so changes made from a
     * callback take effect on the next event.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();

    public static class Holder {
        private static final RecHotTabSelectNotifier sINSTANCE = new RecHotTabSelectNotifier();

        private Holder() {
        }
    }

    public static RecHotTabSelectNotifier getInstance() {
        return Holder.sINSTANCE;
    }

    private RecHotTabSelectNotifier() {
    }

    @NonNull
    public String getCurrentSelectTabName() {
        return mCurrentSelectTabName;
    }

    public int getCurrentSelectTabPosition() {
        return mCurrentSelectTabPosition;
    }

    public void notifyHomeTabChanged(int position, String tabName) {
        mCurrentSelectTabName = tabName;
        mCurrentSelectTabPosition = position;
        for (Listener listener : mListeners) {
            listener.onHomeTabChanged(position, tabName);
        }
    }


    public void notifyPageScrolled(int currentPosition, float offset) {
        for (Listener listener : mListeners) {
            listener.onPageScrolled(currentPosition, offset);
        }
    }


    /**
     * Null and already-present listeners (by equals) are ignored, so each listener gets each event
     * once.
     */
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
     * Changes only the position: the name is kept and no listener is told, so name and position
     * can disagree.
     */
    public void setCurrentSelectTabPosition(int position) {
        mCurrentSelectTabPosition = position;
    }

    public void unregister(Listener listener) {
        mListeners.remove(listener);
    }
}
