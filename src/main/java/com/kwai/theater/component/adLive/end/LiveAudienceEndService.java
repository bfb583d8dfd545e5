/*
 * Keeps a stopped flag and a list of listeners. stopLivePlay sets the flag, then calls each
 * registered listener with the reason, in the order they were added.
 */
package com.kwai.theater.component.adLive.end;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveAudienceEndService implements LiveAudienceEndManager {

    private boolean mIsLiveStopped;

    /**
     * Copy-on-write, so a listener may add or remove listeners inside onLiveStop without breaking
     * the loop, which walks the list as it was when the loop began. A listener added twice is
     * called twice.
     */
    private final List<LiveStopListener> mLiveStopListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addLiveStopListener(@NonNull LiveStopListener listener) {
        mLiveStopListeners.add(listener);
    }

    @Override
    public boolean isLiveStopped() {
        return mIsLiveStopped;
    }

    @Override
    public void notifyLiveStopped() {

    }

    @Override
    public void removeLiveStopListener(@NonNull LiveStopListener listener) {
        mLiveStopListeners.remove(listener);
    }

    @Override
    public void stopLivePlay(@NonNull LiveAudienceEndReason reason) {
        // The flag is set before listeners run, so a listener that calls isLiveStopped already
        // sees true.
        mIsLiveStopped = true;
        for (LiveStopListener listener : mLiveStopListeners) {
            listener.onLiveStop(reason);
        }
    }
}
