/*
 * Delivers a no-argument home-tab event by handing the delivery loop to ThreadUtils.post instead
 * of running it in the caller. getInstance creates the instance lazily, but the listener list is
 * static, so every instance shares the same listeners.
 */
package com.kwai.theater.component.base.home.listener;

import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TubeHomeListenerManager {

    public interface HomeTabListener {
        void onEvent();
    }

    public static final List<HomeTabListener> listeners = new CopyOnWriteArrayList<>();

    public static volatile TubeHomeListenerManager instance;

    public static List getListeners() {
        return listeners;
    }

    /**
     * This is double-checked locking. The volatile field lets threads that skip the lock see a
     * fully built instance.
     */
    public static TubeHomeListenerManager getInstance() {
        if (instance == null) {
            synchronized (TubeHomeListenerManager.class) {
                if (instance == null) {
                    instance = new TubeHomeListenerManager();
                }
            }
        }
        return instance;
    }

    public void notifyListeners() {
        // With no listeners, nothing is posted.
        if (listeners.size() == 0) {
            return;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the Runnable runs, so listeners added or removed after
                // posting are counted.
                for (HomeTabListener listener : (List<HomeTabListener>) getListeners()) {
                    listener.onEvent();
                }
            }
        });
    }

    public void addListener(HomeTabListener listener) {
        // There is no duplicate check, so a listener added twice is called twice per event.
        listeners.add(listener);
    }

    public void removeListener(HomeTabListener listener) {
        listeners.remove(listener);
    }
}
