// Stand-in for the GDT ad SDK's splash ad, which no registry serves. It fills a request with a
// plain placeholder ad (a blank view for the fetch delay, then dismissed) so that the code runs;
// it earns nothing (eCPM 0).
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;

public class SplashAD {
    private static final long EXPIRE_MS = 30 * 60 * 1000L;
    private final Context mContext;
    private final SplashADListener mListener;
    private final int mFetchDelay;
    private LoadAdParams mLoadAdParams;
    private boolean mLoaded;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        mContext = context;
        mListener = listener;
        mFetchDelay = fetchDelay;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this(context, posId, listener, fetchDelay);
    }

    public void setLoadAdParams(LoadAdParams params) {
        mLoadAdParams = params;
    }

    public void fetchFullScreenAdOnly() {
        mLoaded = true;
        mListener.onADLoaded(System.currentTimeMillis() + EXPIRE_MS);
    }

    public void showFullScreenAd(ViewGroup container) {
        if (!mLoaded) {
            return;
        }
        final View placeholder = new View(mContext);
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onADPresent();
        mListener.onADExposure();
        final long duration = Math.max(mFetchDelay, 0);
        mListener.onADTick(duration);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(placeholder);
            mListener.onADDismissed();
        }, duration);
    }

    public int getECPM() {
        return 0;
    }

    /**
     * The stand-in has no ad server to tell the bidding result to.
     */
    public void sendWinNotification(String info) {
    }

    public void sendLossNotification(int status, String info) {
    }
}
