// Stand-in for the Sigmob ad SDK (see com.sigmob.windad.WindAds): the placeholder feed ad that fills each request. It has no
// text, no images and no video, is no app ad and earns nothing (eCPM 0); bound to views it reports its exposure, and a tap
// on a click view reports a click.
package com.sigmob.windad.natives;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.sdk.base.models.WindAdMetaData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class PlaceholderNativeAdData implements WindNativeAdData {
    /** getAdPatternType of an ad with one big image. */
    private static final int BIG_IMAGE = 1;
    /** getInteractionType of an ad that opens a page, not an app download. */
    private static final int BROWSER = 2;

    @Override
    public void bindImageViews(List<ImageView> imageViews, int defaultImageRes) {
    }

    /** Not a video ad: its media never plays. */
    @Override
    public void bindMediaView(ViewGroup mediaLayout, NativeADMediaListener listener) {
    }

    @Override
    public void bindMediaViewWithoutAppInfo(ViewGroup mediaLayout, NativeADMediaListener listener) {
    }

    @Override
    public void bindViewForInteraction(View view, List<View> clickableViews, List<View> creativeViews, View closeView,
            final NativeADEventListener listener) {
        if (listener == null) {
            return;
        }
        listener.onAdExposed();
        View.OnClickListener click = v -> listener.onAdClicked();
        if (clickableViews != null) {
            for (View clickable : clickableViews) {
                clickable.setOnClickListener(click);
            }
        }
        if (creativeViews != null) {
            for (View creative : creativeViews) {
                creative.setOnClickListener(click);
            }
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public AdAppInfo getAdAppInfo() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public int getAdPatternType() {
        return BIG_IMAGE;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public String getCTAText() {
        return "";
    }

    @Override
    public String getCurrency() {
        return "CNY";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getEcpm() {
        return "0";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public List<SigImage> getImageList() {
        return Collections.emptyList();
    }

    @Override
    public int getInteractionType() {
        return BROWSER;
    }

    @Override
    public Map<String, String> getSaasOptions() {
        return Collections.emptyMap();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getVideoCoverImageUrl() {
        return "";
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoProgress() {
        return 0;
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void resumeVideo() {
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
    }

    @Override
    public void setVideoMute(boolean mute) {
    }

    @Override
    public void startVideo() {
    }

    @Override
    public void stopVideo() {
    }

    @Override
    public int getVideoCurrentPosition() {
        return 0;
    }

    @Override
    public WindAdMetaData getWindAdMetaData() {
        return null;
    }
}
