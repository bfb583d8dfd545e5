// Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: one feed ad. The placeholder that BaiduNativeManager hands out is a plain ad with no
// text, no images and no video, not a download, earning nothing (eCPM level 0).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeResponse {
    private final Map<String, Object> mAdData = new HashMap<>();
    private AdInteractionListener mListener;

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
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

    public String getImageUrl() {
        return "";
    }

    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    public int getMainPicWidth() {
        return 0;
    }

    public int getMainPicHeight() {
        return 0;
    }

    public String getVideoUrl() {
        return "";
    }

    public int getDuration() {
        return 0;
    }

    public String getECPMLevel() {
        return "0";
    }

    /**
     * 1 opens a page, 2 downloads an app; the placeholder opens a page.
     */
    public int getAdActionType() {
        return 1;
    }

    public String getActButtonString() {
        return "";
    }

    public int getDownloadStatus() {
        return -1;
    }

    public String getAppVersion() {
        return "";
    }

    public String getAppPackage() {
        return "";
    }

    public long getAppSize() {
        return 0;
    }

    public String getPublisher() {
        return "";
    }

    public String getAppFunctionLink() {
        return "";
    }

    public String getAppPermissionLink() {
        return "";
    }

    public String getAppPrivacyLink() {
        return "";
    }

    public Object getAdDataForKey(String key) {
        return mAdData.get(key);
    }

    public boolean isReady(Context context) {
        return true;
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        mListener = listener;
        listener.onADExposed();
        View.OnClickListener click = v -> {
            if (mListener != null) {
                mListener.onAdClick();
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
    }
}
