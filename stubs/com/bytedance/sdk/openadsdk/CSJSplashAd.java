// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a splash ad. The placeholder is a blank view that closes itself after 3 s (close type 1)
// and earns nothing (price 0).
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class CSJSplashAd {
    private static final long SHOW_MS = 3000;
    private final Map<String, Object> mMediaExtraInfo = new HashMap<>();
    private SplashAdListener mListener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd() {
        mMediaExtraInfo.put("price", 0);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mMediaExtraInfo;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        mListener = listener;
    }

    public void showSplashView(ViewGroup container) {
        final View placeholder = new View(container.getContext());
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mListener != null) {
            mListener.onSplashAdShow(this);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(placeholder);
            if (mListener != null) {
                mListener.onSplashAdClose(this, 1);
            }
        }, SHOW_MS);
    }
}
