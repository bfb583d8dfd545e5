/*
 * A mutable holder for a loaded feed ad, handed to HostFeedAdLoadListener.onAdLoad. It carries the
 * creative's display fields, download and live flags, an extra string map, a View, and references
 * to network-specific feed objects such as IHostBdAdFeed. The string constants give key names to
 * callers.
 */
package com.kwai.theater.api.host.ad;

import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.kwai.theater.api.core.constant.TargetApiVersion;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.sigmob.IHostSigmobAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;

import java.util.HashMap;
import java.util.Map;

@Keep
@TargetApiVersion(6)
public class HostUnionFeedAdData {
    public static final String AD_REQUEST_ID = "adRequestId";
    public static final String APP_NAME = "appName";
    public static final String APP_VERSION = "appVersion";
    public static final String APP_SIZE = "appSize";
    public static final String APP_DEVELOPER = "appDeveloper";
    public static final String APP_PACKAGE_NAME = "appPackageName";
    public static final String APP_PRIVACY_URL = "appPrivacyUrl";
    public static final String APP_PERMISSION_URL = "appPermissionUrl";
    public static final String APP_INTRODUCTION_URL = "appIntroductionUrl";
    public static final String TASK_ACTION = "task_action";
    public static final String REWARDED = "rewarded";
    public static final String GDT_TASK_ACTION = "gdt_task_action";
    public static final String GDT_TASK_ACTION_NAME = "gdt_task_action_name";
    public static final String NAVIGATION_ACTION = "navigation_action";
    @SuppressWarnings("unused")
    public long ecpm;
    public String title;
    public String desc;
    public String iconUrl;
    public String imageUrl;
    @SuppressWarnings("unused")
    public int imageWidth;
    @SuppressWarnings("unused")
    public int imageHeight;
    public double videoDuration;
    public String videoUrl;
    public String buttonText;
    public boolean isDownloadAd;
    public boolean isLiveAd;
    public String source;
    @SuppressWarnings("unused")
    public int adType;
    @SuppressWarnings("unused")
    public Map<String, String> adExt = new HashMap<>();
    public View adView;
    /**
     * Typed references to network-specific feed objects; nothing here requires any particular one
     * to be set.
     */
    public IHostBdAdFeed bqtLoadAdClass;
    public IHostCsjAdFeed csjLoadAdClass;
    public IHostGdtAdFeed ylhLoadAdClass;
    public IHostSigmobAdFeed sigmobLoadAdClass;

    /**
     * Every field keeps its default value, except adExt, which is the only field with an
     * initializer.
     */
    public HostUnionFeedAdData() {
    }

    @Override
    @NonNull
    public String toString() {
        // Includes most scalar fields and three of the four feed references; it leaves out
        // imageWidth, imageHeight, isLiveAd, source, adExt, adView and sigmobLoadAdClass.
        return "HostUnionFeedAdData{bqtLoadAdClass=" + this.bqtLoadAdClass + "', ecpm=" + this.ecpm + "', title='" + this.title + "', desc='" + this.desc + "', iconUrl='" + this.iconUrl + "', imageUrl='" + this.imageUrl + "', videoDuration=" + this.videoDuration + ", videoUrl='" + this.videoUrl + "', buttonText='" + this.buttonText + "', isDownloadAd=" + this.isDownloadAd + ", adType=" + this.adType + "', cslLoadAdClass=" + this.csjLoadAdClass + "', ylhLoadAdClass=" + this.ylhLoadAdClass + "'}";
    }
}
