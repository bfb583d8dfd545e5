package com.kwai.theater.component.base.core.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners (a TK page waiting for the jump) that the app has jumped to the
 * recommend slide page.
 */
public class WatchTubeJumpStatusManager {
    private final List<WatchTubeStatusUpdateListener> mListeners = new CopyOnWriteArrayList<>();

    private static final class Holder {
        private static final WatchTubeJumpStatusManager INSTANCE = new WatchTubeJumpStatusManager();
    }

    public static WatchTubeJumpStatusManager getInstance() {
        return Holder.INSTANCE;
    }

    public void registerJumpRecSlidePageListener(WatchTubeStatusUpdateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterJumpRecSlidePageListener(WatchTubeStatusUpdateListener listener) {
        mListeners.remove(listener);
    }

    public void notifyJumpRecSlidePage() {
        for (WatchTubeStatusUpdateListener listener : mListeners) {
            listener.jumpRecSlidePage();
        }
    }
}
