package com.kwai.theater.framework.core.homestatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the home screen is showing: the home tabs report entering and leaving it, and what may
 * appear only there (the welfare float view, the new-user task) waits for {@link #isEnterHome} or
 * registers a {@link HomeStatusListener}.
 */
public class HomeStatusManager {
    private static final HomeStatusManager sInstance = new HomeStatusManager();
    /** Copy-on-write, so a listener may unregister itself when it is told. */
    private final List<HomeStatusListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mEnterHome;

    private HomeStatusManager() {
    }

    public static HomeStatusManager getInstance() {
        return sInstance;
    }

    public boolean isEnterHome() {
        return mEnterHome;
    }

    public void register(HomeStatusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegister(HomeStatusListener listener) {
        mListeners.remove(listener);
    }

    public void notifyEnterHome() {
        mEnterHome = true;
        for (HomeStatusListener listener : mListeners) {
            listener.onEnterHome();
        }
    }

    public void notifyLeaveHome() {
        mEnterHome = false;
        for (HomeStatusListener listener : mListeners) {
            listener.onLeaveHome();
        }
    }
}
