package com.kwai.video.hodor;

/**
 * Stand-in for a preload task of the native download engine (it fills the media cache ahead of a
 * play). The player here reads its stream through the platform's media player, which keeps no
 * shared cache, so a task downloads nothing: it is only submitted and cancelled, and tells its
 * state.
 */
public abstract class AbstractHodorPreloadTask {
    public static final int STATE_NEW = 0;
    public static final int STATE_SUBMITTED = 1;
    public static final int STATE_CANCELLED = 2;

    private volatile int mState = STATE_NEW;

    public void submit() {
        if (mState == STATE_NEW) {
            mState = STATE_SUBMITTED;
        }
    }

    public void cancel() {
        mState = STATE_CANCELLED;
    }

    public int getState() {
        return mState;
    }
}
