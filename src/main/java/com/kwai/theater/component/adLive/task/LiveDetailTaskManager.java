/*
 * Maps each live stream id to one reward listener and invokes that listener when a live task for
 * the stream succeeds. Callers add, notify, then remove through the single shared instance, whose
 * concurrent map is its only state.
 */
package com.kwai.theater.component.adLive.task;

import android.text.TextUtils;

import com.kwai.theater.component.api.liveAd.LiveTaskListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveDetailTaskManager {
    private static final String TAG = "LiveDetailTaskManager";

    private final Map<String, LiveTaskListener> mLiveTaskListenerMap = new ConcurrentHashMap<>();

    public static LiveDetailTaskManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addLiveTaskListener(String mLiveStreamIdStr, LiveTaskListener liveTaskListener) {
        if (liveTaskListener != null && !TextUtils.isEmpty(mLiveStreamIdStr)) {
            // A later add for the same id replaces the earlier listener.
            mLiveTaskListenerMap.put(mLiveStreamIdStr, liveTaskListener);
        }
    }

    public void notifyLiveTaskSuccess(String mLiveStreamIdStr, boolean isAnchorItemInterpret, long activityId) {
        // The id must be non-null, because ConcurrentHashMap.get throws on a null key; ids with no
        // registered listener are ignored.
        LiveTaskListener liveTaskListener = mLiveTaskListenerMap.get(mLiveStreamIdStr);
        if (liveTaskListener != null) {
            liveTaskListener.onRewardSuccess(isAnchorItemInterpret, activityId);
        }
    }

    public void removeLiveTaskListener(String mLiveStreamIdStr, LiveTaskListener liveTaskListener) {
        if (liveTaskListener != null && !TextUtils.isEmpty(mLiveStreamIdStr)) {
            mLiveTaskListenerMap.remove(mLiveStreamIdStr);
        }
    }

    private LiveDetailTaskManager() {
    }

    public static class Holder {
        /**
         * Created on the first getInstance call, through JVM class initialization.
         */
        private static final LiveDetailTaskManager INSTANCE = new LiveDetailTaskManager();

        private Holder() {
        }
    }
}
