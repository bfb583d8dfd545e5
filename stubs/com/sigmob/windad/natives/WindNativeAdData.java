// Stand-in for the Sigmob ad SDK (see com.sigmob.windad.WindAds): one loaded feed ad, which the app renders itself.
package com.sigmob.windad.natives;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.sdk.base.models.WindAdMetaData;
import com.sigmob.windad.WindAdError;

import java.util.List;
import java.util.Map;

public interface WindNativeAdData {
    /** getAdPatternType of a video ad. */
    int VIDEO = 4;

    interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindAdError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    void bindImageViews(List<ImageView> imageViews, int defaultImageRes);

    void bindMediaView(ViewGroup mediaLayout, NativeADMediaListener listener);

    void bindMediaViewWithoutAppInfo(ViewGroup mediaLayout, NativeADMediaListener listener);

    void bindViewForInteraction(View view, List<View> clickableViews, List<View> creativeViews, View closeView,
            NativeADEventListener listener);

    void destroy();

    AdAppInfo getAdAppInfo();

    Bitmap getAdLogo();

    int getAdPatternType();

    View getAdView();

    String getCTAText();

    String getCurrency();

    String getDesc();

    String getEcpm();

    String getIconUrl();

    List<SigImage> getImageList();

    int getInteractionType();

    Map<String, String> getSaasOptions();

    String getTitle();

    String getVideoCoverImageUrl();

    int getVideoDuration();

    int getVideoHeight();

    int getVideoProgress();

    String getVideoUrl();

    int getVideoWidth();

    void pauseVideo();

    void resumeVideo();

    void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);

    void setVideoMute(boolean mute);

    void startVideo();

    void stopVideo();

    int getVideoCurrentPosition();

    WindAdMetaData getWindAdMetaData();
}
