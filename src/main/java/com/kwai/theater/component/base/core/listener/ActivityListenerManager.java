package com.kwai.theater.component.base.core.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners waiting for the end of a page opened in its own activity (JumpPageHandler adds its
 * own while the KRN page it opened is up, and removes it when its bridge is destroyed).
 */
public class ActivityListenerManager {
    private static final ActivityListenerManager INSTANCE = new ActivityListenerManager();

    private final List<ActivityListener> mListeners = new CopyOnWriteArrayList<>();

    public static ActivityListenerManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ActivityListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ActivityListener listener) {
        mListeners.remove(listener);
    }
}
