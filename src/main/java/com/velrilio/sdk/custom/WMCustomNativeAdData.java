/*
 * Native ad data base for custom channels, holding the ad's content in one WMNativeAdInnerData
 * created with each instance. The channel adapter fills it through the setters, each of which
 * writes straight into that object, and readers get it back through getInnerData. Rendering, view
 * binding and video control methods are empty defaults returning null, -1 or an empty map, so a
 * subclass overrides only what its channel provides. Event reporting and listener clearing come
 * from WMCustomNativeAdDataEvent.
 */
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrilio.sdk.core.api.ad.feed.WMImage;
import com.velrilio.sdk.core.api.ad.feed.WMNativeAdInnerData;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativePrivacyInfo;
import com.velrilio.sdk.natives.WMVideoOption;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class WMCustomNativeAdData extends WMCustomNativeAdDataEvent {

    /**
     * Final and created at construction, so each ad keeps one object for its whole life.
     * getInnerData returns this same instance, so values set after it is handed out are still seen
     * by whoever holds it.
     */
    public final WMNativeAdInnerData innerData = new WMNativeAdInnerData();

    /**
     * Not final, unlike most setters here, so a subclass can intercept the video option before it
     * reaches the inner data.
     */
    public void setMediaViewOption(WMVideoOption videoOption) {
        if (innerData != null) {
            innerData.setVideoOption(videoOption);
        }
    }

    /**
     * Overridable like setMediaViewOption.
     */
    public void setCustomizeVideo(WMNativeAdData.CustomizeVideo customizeVideo) {
        if (innerData != null) {
            innerData.setCustomizeVideo(customizeVideo);
        }
    }

    public final void setIsNativeDrawAd(boolean isNativeDrawAd) {
        if (innerData != null) {
            innerData.setIsNativeDrawAd(isNativeDrawAd);
        }
    }

    public final void setAdLogo(Bitmap logo) {
        if (innerData != null) {
            innerData.setAdLogo(logo);
        }
    }

    public final void setAdChoice(View adChoice) {
        if (innerData != null) {
            innerData.setAdChoice(adChoice);
        }
    }

    public final void setAppInfo(WMNativePrivacyInfo nativePrivacyInfo) {
        if (innerData != null) {
            innerData.setAppInfo(nativePrivacyInfo);
        }
    }

    public final void setAdPatternType(int patternType) {
        if (innerData != null) {
            innerData.setAdPatternType(patternType);
        }
    }

    public final void setTitle(String title) {
        if (innerData != null) {
            innerData.setTitle(title);
        }
    }

    public final void setDesc(String desc) {
        if (innerData != null) {
            innerData.setDesc(desc);
        }
    }

    public final void setCTAText(String ctaText) {
        if (innerData != null) {
            innerData.setCTAText(ctaText);
        }
    }

    public final void setIconUrl(String iconUrl) {
        if (innerData != null) {
            innerData.setIconUrl(iconUrl);
        }
    }

    public final void setImageUrlList(List<String> imageUrlList) {
        if (innerData != null) {
            innerData.setImageUrlList(imageUrlList);
        }
    }

    public final void setImageList(List<WMImage> imageList) {
        if (innerData != null) {
            innerData.setImageList(imageList);
        }
    }

    public final void setExpressAdView(View expressAdView) {
        if (innerData != null) {
            innerData.setExpressAdView(expressAdView);
        }
    }

    public final void setIsExpressAd(boolean isExpressAd) {
        if (innerData != null) {
            innerData.setIsExpressAd(isExpressAd);
        }
    }

    public final void setInteractionType(int type) {
        if (innerData != null) {
            innerData.setInteractionType(type);
        }
    }

    /**
     * The eCPM is kept as a String exactly as given; nothing here parses or validates it.
     */
    public final void setEcpm(String ecpm) {
        if (innerData != null) {
            innerData.setEcpm(ecpm);
        }
    }

    @Override
    public WMNativeAdInnerData getInnerData() {
        return innerData;
    }


    /**
     * Width and height are stored by separate calls, and nothing here checks them against each
     * other.
     */
    public final void setVideoWidth(int width) {
        if (innerData != null) {
            innerData.setVideoWidth(width);
        }
    }

    public final void setVideoHeight(int height) {
        if (innerData != null) {
            innerData.setVideoHeight(height);
        }
    }

    /**
     * No-op by default, like the other view and video methods below, so calling them on a subclass
     * that does not override them has no effect.
     */
    @Override
    public void setAdLogoParams(FrameLayout.LayoutParams layoutParams) {

    }

    @Override
    public void setVideoMute(boolean isMute) {

    }

    @Override
    public void setCloseViewPosition(int position) {

    }

    /**
     * Does nothing by default, so no render result is reported unless a subclass calls
     * callNativeAdRenderSuccess or callNativeAdShowError itself.
     */
    @Override
    public void render() {

    }

    /**
     * Empty default: no views are registered here, so a click reaches callNativeAdClick only if a
     * subclass wires it up.
     */
    @Override
    public void bindViewForInteraction(Context context, View container,
                                       List<View> clickViews,
                                       List<View> creativeViews,
                                       View logoLayout) {

    }

    @Override
    public void bindMediaView(Context context, ViewGroup container) {

    }

    @Override
    public void bindDislikeDialog(Activity activity) {

    }


    @Override
    public void bindImageViews(Context context,
                               List<ImageView> imageViewList,
                               int placementFlag) {

    }


    @Override
    public void pauseVideo() {

    }

    @Override
    public void stopVideo() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void startVideo() {

    }

    /**
     * Returns -1 by default, so callers get no real duration unless a subclass overrides this.
     */
    @Override
    public long getVideoDuration() {
        return -1;
    }

    @Override
    public void setVideoProgressUpdateInterval(int progressInterval) {

    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        return Collections.emptyMap();
    }

    /**
     * Delegates to the parent, which logs and clears the event listener; innerData is left as it
     * is. After this, the call* methods only log.
     */
    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Null by default, so no underlying channel object is exposed unless a subclass overrides
     * this.
     */
    @Override
    public Object getOriginNativeAdData() {
        return null;
    }

    /**
     * Returns null by default, so callers must handle the case where no widget view exists.
     */
    @Override
    public View getInteractionWidgetView(ViewGroup adContainer, int widgetViewType,
                                         int widthRes, int heightRes) {
        return null;
    }
}
