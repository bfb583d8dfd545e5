package com.kwai.theater.component.base.widget.visible;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;
import com.kwai.theater.framework.core.visible.PageVisibleProgressListenerAdapter;

/**
 * A {@link FragmentPageVisibleHelper} that also tells its progress listeners, once a second while
 * the page shows, how long the page has shown in all (a splash page closes itself after a set
 * time on screen). Time while the page is hidden does not count.
 */
public class FragmentPageVisibleProgressHelper extends FragmentPageVisibleHelper {
    private static final long PROGRESS_INTERVAL_MS = 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mShownBeforeMs;
    private long mVisibleSinceMs = -1;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            long progress = getVisibleDuration();
            for (PageVisibleListener listener : mListeners) {
                if (listener instanceof PageVisibleProgressListenerAdapter) {
                    ((PageVisibleProgressListenerAdapter) listener).onPageProgress(progress);
                }
            }
            if (mVisibleSinceMs >= 0) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public FragmentPageVisibleProgressHelper(KSFragment fragment, View view, int visiblePercent) {
        super(fragment, view, visiblePercent);
        registerListener(new PageVisibleListenerAdapter() {
            @Override
            public void onPageVisible() {
                mVisibleSinceMs = SystemClock.elapsedRealtime();
                mHandler.removeCallbacks(mProgressRunnable);
                mHandler.postDelayed(mProgressRunnable, PROGRESS_INTERVAL_MS);
            }

            @Override
            public void onPageInvisible() {
                mShownBeforeMs = getVisibleDuration();
                mVisibleSinceMs = -1;
                mHandler.removeCallbacks(mProgressRunnable);
            }
        });
    }

    /** The time in milliseconds that the page has shown so far. */
    public long getVisibleDuration() {
        return mVisibleSinceMs < 0 ? mShownBeforeMs
                : mShownBeforeMs + SystemClock.elapsedRealtime() - mVisibleSinceMs;
    }

    @Override
    public void release() {
        super.release();
        mHandler.removeCallbacks(mProgressRunnable);
    }
}
