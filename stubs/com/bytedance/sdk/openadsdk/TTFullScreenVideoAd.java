// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a full-screen video ad. The placeholder plays to its end at once and earns nothing (price
// 0).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class TTFullScreenVideoAd {
    private final Map<String, Object> mMediaExtraInfo = new HashMap<>();
    private FullScreenVideoAdInteractionListener mListener;
    private TTAdInteractionListener mAdInteractionListener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd() {
        mMediaExtraInfo.put("price", 0);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mMediaExtraInfo;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void setAdInteractionListener(TTAdInteractionListener listener) {
        mAdInteractionListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (mListener == null) {
            return;
        }
        mListener.onAdShow();
        mListener.onVideoComplete();
        mListener.onAdClose();
    }
}
