package com.kwai.theater.framework.core.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.List;

/**
 * An ad that comes inside a tube of the feed (TubeInfo.adResultInfo): its ids, charge info,
 * conversion type, tracking urls and the data blocks below. TubeInfoHelper turns it into a
 * KwaiAdInfo.
 */
@KsJson
public class Ad extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public long llsid;
    public long pageId;
    public long subPageId;
    public long posId;
    public long mCreativeId;
    public int mSourceType;
    public String mChargeInfo;
    public int mConversionType;
    public String naturePhotoId;
    public String callbackParam;
    public AdDataPB mAdData;
    public List<TrackPB> mTracks;
    public SerialInfo serialInfo;

    /** The ad's delivery data. */
    @KsJson
    public static class AdDataPB extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public String mIpAddress;
    }

    /** One tracking url and the action it reports. */
    @KsJson
    public static class TrackPB extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public int mType;
        public String mUrl;
        public int mUrlOperationType;
    }

    /** The series (short drama) that the ad promotes. */
    @KsJson
    public static class SerialInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public int seriesId;
        public int serialId;
        public String encrSerialId;
        public String bizContext;
    }

    /** The app download that the ad offers. */
    @KsJson
    public static class DownloadInfoPB extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    /** The live stream that a fan-top ad promotes. */
    @KsJson
    public static class FanstopLiveInfoPB extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    /** The weak (small) style of the ad. */
    @KsJson
    public static class AdWeakDataPB extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
