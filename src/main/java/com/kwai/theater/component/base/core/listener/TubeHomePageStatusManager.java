package com.kwai.theater.component.base.core.listener;

import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton that hands a request to switch the home screen's tab (and the page inside
 * it) to every registered tab page, on the UI thread.
 */
public class TubeHomePageStatusManager {
    private static volatile TubeHomePageStatusManager sInstance;
    /** Copy-on-write, so a listener may unregister itself while the request is handed out. */
    private final List<TubeHomeUpdateListener> mListeners = new CopyOnWriteArrayList<>();

    private TubeHomePageStatusManager() {
    }

    public static TubeHomePageStatusManager getInstance() {
        if (sInstance == null) {
            synchronized (TubeHomePageStatusManager.class) {
                if (sInstance == null) {
                    sInstance = new TubeHomePageStatusManager();
                }
            }
        }
        return sInstance;
    }

    public void notifyUpdateHomeSelectedTab(final String tabName, final String subTabName) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TubeHomeUpdateListener listener : mListeners) {
                    listener.updateHomeSelectedTab(tabName, subTabName);
                }
            }
        });
    }

    public void registerTubeHomeUpdateListener(TubeHomeUpdateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterTubeHomeUpdateListener(TubeHomeUpdateListener listener) {
        mListeners.remove(listener);
    }
}
