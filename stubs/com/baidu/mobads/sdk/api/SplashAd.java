// Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves. It fills a request with a plain placeholder ad (a blank view shown for the request's
// "timeout" extra, or 3 s, then dismissed) so that the code runs; it earns nothing (eCPM level 0).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private static final long DEFAULT_SHOW_MS = 3000;
    private final Context mContext;
    private final SplashInteractionListener mListener;
    private final long mShowMs;
    private boolean mLoaded;

    public SplashAd(Context context, String posId, RequestParameters parameters, SplashInteractionListener listener) {
        mContext = context;
        mListener = listener;
        long showMs = DEFAULT_SHOW_MS;
        try {
            showMs = Long.parseLong(parameters.getExtras().get("timeout"));
        } catch (RuntimeException ignored) {
            // no usable timeout extra: the default stays
        }
        mShowMs = showMs;
    }

    public void load() {
        mLoaded = true;
        mListener.onADLoaded();
        mListener.onAdCacheSuccess();
    }

    public void show(ViewGroup container) {
        if (!mLoaded) {
            mListener.onAdFailed("not loaded");
            return;
        }
        final View placeholder = new View(mContext);
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onAdPresent();
        mListener.onAdExposed();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(placeholder);
            mListener.onAdDismissed();
        }, mShowMs);
    }

    public String getECPMLevel() {
        return "0";
    }
}
