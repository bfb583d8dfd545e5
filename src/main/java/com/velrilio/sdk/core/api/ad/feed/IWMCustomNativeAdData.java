package com.velrilio.sdk.core.api.ad.feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrilio.sdk.core.api.event.IWMCustomNativeDataEvent;

import java.util.List;
import java.util.Map;

/**
 * One native ad from a network adapter: binding views, rendering, video control and teardown.
 */
public interface IWMCustomNativeAdData {

    // set ad event
    void setEvent(IWMCustomNativeDataEvent event);

    // bind click views
    void bindViewForInteraction(Context context, View container, List<View> clickViews, List<View> creativeViews, View adLogoView);

    // adn adview info
    WMNativeAdInnerData getInnerData();

    // adn raw data
    Object getOriginNativeAdData();

    // render ad
    void render();

    // bind dislike dialog
    void bindDislikeDialog(Activity activity);

    // show ad logo
    void setAdLogoParams(FrameLayout.LayoutParams adLogoParams);

    // bind image views
    void bindImageViews(Context context, List<ImageView> imageViews, int placeholder);

    /**
     * Name tag for this ad data entry.
     */
    void setName(String name);

    Map<String, Object> getMediaExtraOption();

    String getVideoUrl();

    void setVideoMute(boolean mute);

    long getVideoDuration();

    /**
     * Interval between video progress updates; the unit is set by the implementation.
     */
    void setVideoProgressUpdateInterval(int interval);

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    // destroy ad
    void destroy();

    // get download button
    View getAppDownloadButton(Context context);

    // get close view
    View getInteractionWidgetView(ViewGroup parent, int position, int width, int height);

    // set close view position
    void setCloseViewPosition(int position);

    // render adview
    void bindMediaView(Context context, ViewGroup view);
}
