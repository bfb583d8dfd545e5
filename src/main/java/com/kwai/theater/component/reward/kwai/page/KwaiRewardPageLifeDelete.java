/*
 * Fans the reward page's lifecycle events out to registered listeners in registration order. The
 * CopyOnWriteArrayList lets a listener add or remove listeners during a notify loop, and the loop
 * keeps going over the snapshot taken when it began.
 */
package com.kwai.theater.component.reward.kwai.page;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KwaiRewardPageLifeDelete {

    private final List<KwaiRewardPageLifeListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Null is ignored. A listener added twice is notified twice and needs two removals.
     */
    public void addRewardPageLifeListener(KwaiRewardPageLifeListener lifeListener) {
        if (lifeListener != null) {
            mListeners.add(lifeListener);
        }
    }

    public void notifyPageOnCreate() {
        for (KwaiRewardPageLifeListener listener : mListeners) {
            listener.onPageCreate();
        }
    }

    public void notifyPageOnDestroy() {
        for (KwaiRewardPageLifeListener listener : mListeners) {
            listener.onPageDestroy();
        }
    }

    public void notifyPageOnPause() {
        for (KwaiRewardPageLifeListener listener : mListeners) {
            listener.onPagePause();
        }
    }

    public void notifyPageOnResume() {
        for (KwaiRewardPageLifeListener listener : mListeners) {
            listener.onPageResume();
        }
    }

    public void removeRewardPageLifeListener(KwaiRewardPageLifeListener lifeListener) {
        if (lifeListener != null) {
            mListeners.remove(lifeListener);
        }
    }
}
