/*
 * Keeps a list of FragmentVisibleListener objects and forwards visible and invisible events to
 * each one, in the order they were added.
 */
package com.kwai.theater.framework.base.compact.delete;

import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentVisibleDelete {
    public List<FragmentVisibleListener> mFragmentVisibleListenerList;

    public FragmentVisibleDelete() {
        // A copy-on-write list lets listeners add or remove themselves during a notify loop
        // without a ConcurrentModificationException; each loop walks the list as it was when the
        // loop began.
        mFragmentVisibleListenerList = new CopyOnWriteArrayList<>();
    }

    public void notifyFragmentInVisible(boolean hidden) {
        for (FragmentVisibleListener fragmentVisibleListener : mFragmentVisibleListenerList) {
            fragmentVisibleListener.onInVisible(hidden);
        }
    }

    public void notifyFragmentVisible(boolean visible) {
        for (FragmentVisibleListener fragmentVisibleListener : mFragmentVisibleListenerList) {
            fragmentVisibleListener.onVisible(visible);
        }
    }

    public void addFragmentVisibleListener(FragmentVisibleListener fragmentVisibleListener ) {
        // Null is ignored; the same listener added twice is notified twice.
        if (fragmentVisibleListener != null){
            mFragmentVisibleListenerList.add(fragmentVisibleListener);
        }
    }

    public void removeFragmentVisibleListener(FragmentVisibleListener fragmentVisibleListener) {
        if (fragmentVisibleListener != null){
            mFragmentVisibleListenerList.remove(fragmentVisibleListener);
        }

    }
}
