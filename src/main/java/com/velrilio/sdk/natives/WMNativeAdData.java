package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.core.api.ad.feed.WMImage;
import com.velrilio.sdk.models.AdInfo;

import java.util.List;

/**
 * One native (self-rendered) ad of the ad SDK: its material, the binding of the app's views, video
 * control and the listeners of its events. The SDK's native ad loader hands these out.
 */
public abstract class WMNativeAdData {
    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getCTAText();

    public abstract String getIconUrl();

    public abstract List<WMImage> getImageList();

    public abstract WMImage getVideoCoverImage();

    public abstract Bitmap getAdLogo();

    public abstract int getAdPatternType();

    public abstract int getInteractionType();

    public abstract View getExpressAdView();

    public abstract AdInfo getAdInfo();

    public abstract AppInfo getAppInfo();

    public abstract String getVideoUrl();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    /** In milliseconds. */
    public abstract long getVideoDuration();

    public abstract void bindImageViews(Context context, List<ImageView> imageViews, int placementFlag);

    public abstract void bindMediaView(Context context, ViewGroup container);

    public abstract void bindViewForInteraction(Context context, View container, List<View> clickViews,
                                                List<View> creativeViews, View closeView);

    public abstract void setInteractionListener(NativeAdInteractionListener listener);

    public abstract void setMediaListener(WMNativeADMediaListener listener);

    public abstract void setDislikeInteractionCallback(Activity activity, WMDislikeInteractionCallback callback);

    public abstract void setVideoMute(boolean mute);

    public abstract void startVideo();

    public abstract void pauseVideo();

    public abstract void resumeVideo();

    public abstract void stopVideo();

    public abstract void destroy();

    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }

    public interface WMNativeADMediaListener {
        void onVideoLoad();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(WindMillError error);
    }

    public interface WMDislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    /** The app behind a download ad. */
    public interface AppInfo {
        String getAppName();

        String getAppVersion();

        String getDeveloperName();

        long getAppPackageSize();

        String getPermissionInfo();

        String getPermissionInfoUrl();

        String getPrivacyUrl();

        String getFunctionDescUrl();
    }

    /** Playback reports of an ad video that the app plays itself. */
    public interface CustomizeVideo {
    }
}
