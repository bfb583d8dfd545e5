/*
 * Mutable holder that implements IWMNativeAdInnerData. Code fills it through setters or by
 * assigning its public fields directly, and readers use the interface getters, which return the
 * fields unchanged. Beyond the interface, it also carries app info and a video option. Only title
 * is private, so setTitle is the single way to change it. destroy drops the view, bitmap, list and
 * video references, while the text, numbers, appInfo and videoOption survive.
 */
package com.velrilio.sdk.core.api.ad.feed;

import android.graphics.Bitmap;
import android.view.View;

import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMVideoOption;

import java.util.Collections;
import java.util.List;

public class WMNativeAdInnerData implements IWMNativeAdInnerData {

    public int adPatternType;
    public int interactionType;

    public boolean nativeDrawAd;
    public boolean expressAd;

    /**
     * Text fields start non-null, so their getters return non-null text unless a setter is passed
     * null; ecpm has no default and starts as null.
     */
    private String title = "";
    public String desc = "";
    public String ctaText = "";
    public String iconUrl = "";
    public String ecpm;
    public WMVideoOption videoOption;
    public int videoWidth;
    public int videoHeight;

    public Bitmap adLogo;
    public WMNativeAdData.AppInfo appInfo;

    /**
     * Both lists default to Collections.EMPTY_LIST, which is immutable: calling add on them throws
     * UnsupportedOperationException, so fill them by passing a new list to the setter. The raw
     * List type lets getImageList and getImageUrlList return these fields as typed lists without a
     * cast.
     */
    public List imageUrlList = Collections.EMPTY_LIST;
    public List imageList = Collections.EMPTY_LIST;

    public View expressAdView;
    public View adChoice;

    public WMImage videoCoverImage;

    public WMNativeAdData.CustomizeVideo customizeVideo;

    public WMNativeAdInnerData() {
    }

    public void setAdLogo(Bitmap adLogo) {
        this.adLogo = adLogo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCTAText(String ctaText) {
        this.ctaText = ctaText;
    }

    public void setExpressAdView(View expressAdView) {
        this.expressAdView = expressAdView;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through
     * getImageList.
     */
    public void setImageList(List<WMImage> imageList) {
        this.imageList = imageList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsNativeDrawAd(boolean isNativeDrawAd) {
        this.nativeDrawAd = isNativeDrawAd;
    }

    public void setIsExpressAd(boolean isExpressAd) {
        this.expressAd = isExpressAd;
    }

    @Override
    public boolean isExpressAd() {
        return this.expressAd;
    }

    @Override
    public boolean isNativeDrawAd() {
        return this.nativeDrawAd;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public Bitmap getAdLogo() {
        return this.adLogo;
    }

    @Override
    public String getCTAText() {
        return this.ctaText;
    }

    @Override
    public View getExpressAdView() {
        return this.expressAdView;
    }

    @Override
    public List<WMImage> getImageList() {
        return this.imageList;
    }

    @Override
    public List<String> getImageUrlList() {
        return this.imageUrlList;
    }

    @Override
    public View getAdChoice() {
        return this.adChoice;
    }

    @Override
    public String getIconUrl() {
        return this.iconUrl;
    }

    @Override
    public WMImage getVideoCoverImage() {
        return this.videoCoverImage;
    }

    @Override
    public int getAdPatternType() {
        return this.adPatternType;
    }

    public void setAdChoice(View adChoice) {
        this.adChoice = adChoice;
    }

    public void setAdPatternType(int adPatternType) {
        this.adPatternType = adPatternType;
    }

    /**
     * Sets the value that getVideoCoverImage returns.
     */
    public void setVideoConerImage(WMImage imageURLInfo) {
        this.videoCoverImage = imageURLInfo;
    }

    @Override
    public WMNativeAdData.CustomizeVideo getCustomizeVideo() {
        return this.customizeVideo;
    }

    public void setCustomizeVideo(WMNativeAdData.CustomizeVideo customizeVideo) {
        this.customizeVideo = customizeVideo;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }


    @Override
    public int getInteractionType() {
        return this.interactionType;
    }

    /**
     * After this runs, getImageList and getImageUrlList return null rather than an empty list, and
     * getCustomizeVideo, getVideoCoverImage, getExpressAdView, getAdChoice and getAdLogo also
     * return null; callers that read after destroy must handle null.
     */
    public void destroy() {
        this.expressAdView = null;
        this.adChoice = null;
        this.adLogo = null;
        this.imageUrlList = null;
        this.imageList = null;
        this.videoCoverImage = null;
        this.customizeVideo = null;
    }

    public WMNativeAdData.AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(WMNativeAdData.AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Not part of IWMNativeAdInnerData; like getAppInfo, it is reachable only through this class.
     */
    public WMVideoOption getVideoOption() {
        return videoOption;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoOption(WMVideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    @Override
    public String getEcpm() {
        return ecpm;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    @Override
    public String getDesc() {
        return desc;
    }
}
