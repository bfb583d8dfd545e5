// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: one self-render feed ad. The placeholder has no text, no images and no video, is no app
// ad and earns nothing (eCPM 0); bound to views it reports its exposure, and a tap on a click view
// reports a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NativeUnifiedADData {
    private NativeADEventListener mListener;
    private boolean mDestroyed;

    NativeUnifiedADData() {
    }

    public String getTitle() {
        return "";
    }

    public String getDesc() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public int getPictureWidth() {
        return 0;
    }

    public int getPictureHeight() {
        return 0;
    }

    public int getVideoDuration() {
        return 0;
    }

    public int getECPM() {
        return 0;
    }

    public boolean isAppAd() {
        return false;
    }

    public boolean isValid() {
        return !mDestroyed;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        mListener = listener;
    }

    public void bindAdToView(Context context, ViewGroup container, List<View> clickViews, List<View> creativeViews) {
        if (mListener != null) {
            mListener.onADExposed();
        }
        View.OnClickListener click = v -> {
            if (mListener != null) {
                mListener.onADClicked();
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
    }

    public void unbindView(List<View> views) {
        for (View view : views) {
            view.setOnClickListener(null);
        }
    }

    /**
     * The stand-in has no ad server to tell the bidding result to.
     */
    public void sendWinNotification(String info) {
    }

    public void sendLossNotification(int status, String info) {
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
