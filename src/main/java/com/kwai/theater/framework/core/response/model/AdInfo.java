package com.kwai.theater.framework.core.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad of an {@link AdTemplate}: its base info (ids, texts, app), advertiser, reward times and
 * materials. Members are those the callers in the build use.
 */
@KsJson
public class AdInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public AdBaseInfo adBaseInfo = new AdBaseInfo();
    public AdvertiserInfo advertiserInfo = new AdvertiserInfo();
    public AdRewardInfo adRewardInfo = new AdRewardInfo();
    public AdMaterialInfo adMaterialInfo = new AdMaterialInfo();
    /** Where the ad leads: its web page, app download, store, deep link or mini program. */
    public AdConversionInfo adConversionInfo = new AdConversionInfo();
    /** Where a tap on an ad that is not downloaded goes, per area (see {@link UnDownloadRegionConf}). */
    public UnDownloadConf unDownloadConf = new UnDownloadConf();
    /** The download's confirm dialogs, pause switch and compliance card actions. */
    public DownloadSafeInfo downloadSafeInfo = new DownloadSafeInfo();
    /** The template-drawn parts: landing page, end card, compliance and download-confirm dialogs. */
    public AdMatrixInfo adMatrixInfo = new AdMatrixInfo();
    /** The action task's marks on the ad (loaded, exposed, clicked ... times), as ThirdAdInfo keeps them. */
    public Map<String, String> adExt = new HashMap<>();

    // The app download's state on this device, kept by ApkDownloadHelper (not part of the ad's JSON).
    /** 0 idle, 1 started, 2 downloading, 3 paused, 4 cancelled, 6 failed, 7/8 finished, 10 installed. */
    public int status;
    /** The download's id: the md5 of its url. */
    public String downloadId = "";
    public int progress;
    public long soFarBytes;
    public long totalBytes;
    public String downloadFilePath;
    /** {@code SystemClock.elapsedRealtime()} when the download started. */
    public long mStartDownloadTime;

    /** The ad's ids, texts, the app it offers and how it converts (1 download, 2 other). */
    @KsJson
    public static class AdBaseInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public long creativeId;
        public String appName;
        public String adActionDescription;
        public String adDescription;
        public String appIconUrl;
        public String productName;
        public String appPackageName;
        public String convUrl;
        public int adOperationType;
        public String adTitle;
        /** The ad's bid price. */
        public long ecpm;
        /** A merchant (closed-loop) ad: its goods are bought inside the app. */
        public boolean isClosure;
        /** The ad of a live stream (1 a live video, 2 the live room itself). */
        public int liveAdType;
        /** The live stream the ad leads to, for a live ad. */
        public String liveStreamId;
        /** The ad's campaign type and the conversion it is optimised for (sent with reward tasks). */
        public int campaignType;
        public int ocpcActionType;
        /** The download ad's app: version, size in bytes, developer, and its introduction, permission and privacy pages. */
        public String appVersion;
        public long packageSize;
        public String corporationName;
        public String introductionInfoUrl;
        public String appPermissionInfoUrl;
        public String appPrivacyUrl;
    }

    /** Who places the ad. */
    @KsJson
    public static class AdvertiserInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public String portraitUrl;
        /** The advertiser's user (the ad's author). */
        public long userId;
        /** The advertiser's user name (the ad's author, the banner's title). */
        public String userName;
    }

    /** Seconds to watch for the reward, and after which skip shows. */
    @KsJson
    public static class AdRewardInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public int rewardTime;
        public int skipShowTime;
    }

    /** The ad's conversion targets. */
    @KsJson
    public static class AdConversionInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public String h5Url;
        public String deeplinkUrl;
        public String appDownloadUrl;
        public String marketUrl;
        /** Ms after the download's start within which a failed download opens the web page (0 never). */
        public long retryH5TimeStep;
        /** Where a tap with a web page goes: 0 the usual way, 1 the web page, 2 the deep link, else the web page. */
        public int h5ShowPageType;
        /** The landing page plays the ad's video (a feed download ad whose page downloads itself). */
        public boolean videoLandingPage;
        /** A confirm dialog before the web page, before the mini program. */
        public boolean enableSecondH5Dialog;
        public boolean enableSecondAppDialog;
        public SmallAppJumpInfo smallAppJumpInfo = new SmallAppJumpInfo();
    }

    /** The WeChat mini program the ad opens: the media's app id, the program's origin id and its path. */
    @KsJson
    public static class SmallAppJumpInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public String mediaSmallAppId;
        public String originId;
        public String smallAppJumpUrl;
    }

    /**
     * The download's safety settings: the confirm dialog (on every download, or off Wi-Fi only),
     * whether a running download may be paused by a tap, and the compliance card's actions.
     */
    @KsJson
    public static class DownloadSafeInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public boolean secWindowPopSwitch;
        public boolean windowPopNotWifiSwitch;
        public boolean downloadPauseEnable;
        /** Null when the ad has no compliance card. */
        public ComplianceInfo complianceInfo;
    }

    /** The action of a tap on the action bar, the description bar and the material (1 compliance dialog, 2 landing page, 3 nothing). */
    @KsJson
    public static class ComplianceInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public int actionBarType;
        public int describeBarType;
        public int materialJumpType;
    }

    /** The click behaviour of the ad while its app is not downloaded. */
    @KsJson
    public static class UnDownloadConf extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public UnDownloadRegionConf unDownloadRegionConf = new UnDownloadRegionConf();
    }

    /** The action type of a tap on the action bar, the material and the description bar (0 unset). */
    @KsJson
    public static class UnDownloadRegionConf extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public int materialJumpType;
        public int actionBarType;
        public int describeBarType;
    }

    /** The ad's material type and its videos or images. */
    @KsJson
    public static class AdMaterialInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public int materialType;
        public List<MaterialFeature> materialFeatureList = new ArrayList<>();

        /** One video or image of the ad. */
        @KsJson
        public static class MaterialFeature extends BaseJsonParse implements Serializable {
            private static final long serialVersionUID = 1L;
            public int featureType;
            public String materialUrl;
            public String coverUrl;
            public int videoDuration;
            public int videoWidth;
            public int videoHeight;
            public long photoId;
            public String firstFrame;
        }
    }

    /** Whether the full-screen video shows its end card (read by FullScreenVideoInfoHolder). */
    @KsJson
    public static class FullScreenVideoInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public boolean fullScreenEndCardSwitch;
    }
}
