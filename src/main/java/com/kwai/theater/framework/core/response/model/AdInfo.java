package com.kwai.theater.framework.core.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
    }

    /** Who places the ad. */
    @KsJson
    public static class AdvertiserInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public String portraitUrl;
    }

    /** Seconds to watch for the reward, and after which skip shows. */
    @KsJson
    public static class AdRewardInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public int rewardTime;
        public int skipShowTime;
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
}
