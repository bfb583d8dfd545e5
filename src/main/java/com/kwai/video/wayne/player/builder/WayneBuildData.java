/*
 * Collects every option for one player build: identifiers, buffering, decoding, cropping, speed,
 * masks and, above all, the data source. A source is set through setDataSource, either directly or
 * via setMediaDataSource, setNormalUrl or setDatasourceModule. That method also derives
 * dataSourceType with toWayneDataSourceType and hands the source to sourceInfo, so the three stay
 * in step only when this path is used. The checks read the source in two forms:
 * getWayneDataSourceType and isDataSourceTypeValid use the source's raw type, while isPlayable
 * also reads the derived dataSourceType. The build*Json methods turn the crop and blur fields into
 * JSON strings, and return an empty string when their sizes are not all positive.
 */
package com.kwai.video.wayne.player.builder;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.player.KwaiRepresentation;
import com.kwai.video.hodor.util.Timber;
import com.kwai.video.player.kwai_player.KwaiPlayerSysInfoUtil;
import com.kwai.video.player.mid.multisource.switcher.SwitchStrategy;
import com.kwai.video.player.misc.IMediaDataSource;
import com.kwai.video.wayne.player.config.hw_codec.HwCodecConfig;
import com.kwai.video.wayne.player.danmakumask.DanmakuMaskConfig;
import com.kwai.video.wayne.player.danmakumask.KSDanamkuMaskType;
import com.kwai.video.wayne.player.datasource.DataSourceInfo;
import com.kwai.video.wayne.player.datasource.DataSource2;
import com.kwai.video.wayne.player.datasource.KwaiManifestDatasource;
import com.kwai.video.wayne.player.datasource.MediaDataSourceWrapper;
import com.kwai.video.wayne.player.datasource.NormalUrlDatasource;
import com.kwai.video.wayne.player.datasource.WayneDataSourceType;
import com.kwai.video.wayne.player.decision.DecisionConfig;
import com.kwai.video.wayne.player.multisource.switcher.SourceSwitcher;
import com.kwai.video.wayne.player.util.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tv.acfun.core.player.mask.view.MaskLayout;
import tv.acfun.core.player.mask.view.MaskViewConfig;

/**
 * Passing itself as BaseBuildData's type argument makes the inherited setStartPosition and
 * setStartPlayType return WayneBuildData, so they chain with the setters here.
 */
public class WayneBuildData extends BaseBuildData<WayneBuildData> {
    public static String TAG = "WayneBuildData";
    /**
     * The constructor always overwrites this default with its argument, which may be null.
     */
    public String kpMid = "KpMidUnknown";
    public String bizType = "";
    public String traceId = "";
    public String sessionTag = "";
    public String playerTag = "";
    /**
     * Holds the last getSysVersion() result and stays empty until that getter runs.
     */
    public String sysVersion = "";
    /**
     * The derived VodDataSourceType number written by setDataSourceType. It is 0 (UNKNOWN) until a
     * source is set, and it follows dataSource only when the source goes through setDataSource.
     */
    public int dataSourceType = 0;
    public int priority = -1;
    public boolean enableHevc = false;

    /**
     * These are the numbers toWayneDataSourceType produces for dataSourceType. They are a separate
     * scale from the raw source types checked in isDataSourceTypeValid: for example, raw type 8
     * maps to 3 or 6.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VodDataSourceType {
        /**
         * unkown
         */
        int UNKNOWN = 0;
        /**
         * 短视频普通url播放
         */
        int SHORT_VIDEO_NORMAL_URL = 1;
        /**
         * 短视频MV1.0播放
         */
        @Deprecated
        int SHORT_VIDEO_MANIFEST_V1 = 2;
        /**
         * 短视频MV2.0播放
         */
        int SHORT_VIDEO_KWAI_MANIFEST_V2 = 3;
        /**
         * 直播HLS URL播放（hls即m3u8）
         */
        int HLS_NORMAL_URL = 4;
        /**
         * 直播HLS Meta信息播放
         */
        int HLS_INDEX_CONTENT = 5;

        /**
         * 直播 KwaiManifest 播放
         */
        int HLS_KWAI_MANIFEST_V2 = 6;

        /**
         * MediaDataSource 播放
         */
        int MEDIA_DATA_SOURCE = 7;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlaylistCachePolicy {
        /**
         * no setting
         */
        int PLAYLIST_CACHE_POLICY_UNSET = 0;
        /**
         * force cache playlist
         */
        int PLAYLIST_CACHE_POLICY_FORCE_ENABLE = 1;
        /**
         * force disable cache
         */
        int PLAYLIST_CACHE_POLICY_FORCE_DISABLE = 2;
    }

    public @interface HdrAdaptiveMode {
        int HDR_ADAPTIVE_MODE_SDR_ONLY = 0;
        int HDR_ADAPTIVE_MODE_HDR_ONLY = 1;
        int HDR_ADAPTIVE_MODE_MIX = 2;
    }

    public @interface FallBackSoftSceneType {
        int UNKNOWN = 0;
        int CLICK = 1;
        int SLIDE_DOWN = 2;
    }

    public int bitrateLimit = -100;
    public int selectedRepId = -1;

    /**
     * A pluggable selector that returns a rep id, exposed by getRepresentationSelector.
     * chooseRepresentation does not consult it; that method uses forcedRepIndex and the
     * defaultSelect flags instead.
     */
    public RepresentationSelector representationSelector;
    public int loopCount = 0;
    public int startIndex = -1;
    public boolean enableSkip = false;
    public boolean enableLog;
    public boolean enableCache = true;
    public boolean enableAbr = false;
    public boolean enableSeek = false;
    public boolean enableCrop = false;
    public int maxBufferMs;
    public int minBufferMs;
    public int preloadSize;
    public float volume;
    public boolean muteOnStart;
    public String sessionKey;
    public long prepareTimeout = -1;
    public String userAgent;
    public boolean hardwareEnabled;
    public boolean softwareEnabled;
    public Map<String, String> httpHeaders;
    public Map<String, String> extraParams;
    public long loadTimeout = -1;
    public boolean enableHdr;
    public long cacheTimeout = -1;
    public boolean enablePreload;
    public boolean enableRepeat;
    public boolean enableLoop;
    public List<String> urlList;
    public List<String> hostList;
    public boolean enableTls = false;
    public String playbackTag = "";
    public String playbackId = "";
    public boolean enableRetry = false;
    public int retryCount;
    public int bitrate = 0;

    public long duration = 0;

    public long startOffset = 0;

    public int decodeType = -1;
    public boolean enableDecodeOpt = false;
    public int decodeLevel = 0;
    public boolean enableSoftFallback = false;
    /**
     * @see SwitchStrategy
     */
    @SwitchStrategy
    public int switchStrategy = 0;

    /**
     * Boxed and null by default, so callers that unbox the value from getSeekTarget must check for
     * null first.
     */
    public Integer seekTarget = null;
    public DisplayConfig displayConfig = new DisplayConfig(false, 0, 0);

    public boolean enableFlip = false;
    public boolean enableMirror = false;
    public boolean live;
    /**
     * When not -1, chooseRepresentation returns this value as is for HLS manifest sources and
     * skips the defaultSelect scan.
     */
    public int forcedRepIndex = -1;
    public boolean enableSwitchOpt = false;
    public long maxRetryDelay = -1;
    public boolean enableBackground = true;
    /**
     * Both ratio parts must be above 0 for buildRatioCropJson to emit anything. For example, 16
     * and 9 give target_ratio_x 16 and target_ratio_y 9.
     */
    public int cropRatioX = 0;
    public int cropRatioY = 0;
    /**
     * The viewport and target sizes feed buildCropJson, which needs all four to be above 0. The
     * offset fields below are written without any check.
     */
    public int viewportWidth = 0;
    public int viewportHeight = 0;
    public int targetWidth = 0;
    public int targetHeight = 0;
    public int offsetStartX = 0;
    public int offsetStartY = 0;
    /**
     * Both blur sizes must be above 0 for buildFitWithBlurJson to return JSON.
     */
    public int blurViewportWidth = 0;
    public int blurViewportHeight = 0;
    public EnterActionInfo enterActionInfo;
    /**
     * Boxed Floats written together by setSpeedRange, which accepts null and does not require min
     * to be at most max.
     */
    public Float minSpeed = 1.0f;
    public Float maxSpeed = 1.0f;
    public boolean enableDrm = false;
    public boolean enableDrmAudio = false;
    public boolean enableAudio = true;
    /**
     * Assign this through setDataSource rather than directly. Otherwise dataSourceType and
     * sourceInfo keep describing the previous source.
     */
    public DataSource2 dataSource;
    /**
     * Starts with no source. setDataSource updates this object in place rather than replacing it.
     */
    public DataSourceInfo sourceInfo = new DataSourceInfo(null);
    /**
     * The raw source kept by setMediaDataSource beside its wrapper in dataSource. isPlayable
     * checks it when dataSourceType is MEDIA_DATA_SOURCE.
     */
    public IMediaDataSource mediaDataSource;
    public SourceSwitcher multiSourceSwitcher;
    public boolean enableCaption = false;
    public boolean enableVr = false;
    public boolean enableSubtitle = false;
    public MaskLayout maskLayout;
    public MaskViewConfig maskViewConfig;
    public int playbackRate = 1;
    public int audioChannel = 0;
    public KSDanamkuMaskType danmakuMaskType = KSDanamkuMaskType.TYPE_UNKNOWN;
    public DanmakuMaskConfig danmakuMaskConfig;
    public int danmakuLayer = 1;
    public boolean enableSurface = false;
    public boolean enableSwap = false;
    public boolean enableRotate = false;
    public long lastUpdateTime = 0;
    public int speed = 1;
    public DecisionConfig decisionConfig;

    public HwCodecConfig hwCodecConfig;
    /** What the app tells the player about the play, for the play report. */
    public WayneVideoContext playVideoContext;

    /**
     * Only kpMid is taken here. Everything else starts from the field defaults and is filled by
     * the setters or by direct field writes.
     */
    public WayneBuildData(String mKpMid) {
        kpMid = mKpMid;
    }

    /**
     * Returns the same field as getDataSource.
     */
    public DataSource2 getDatasourceModule() {
        return dataSource;
    }

    /**
     * Goes through setDataSource, so the derived type and sourceInfo are updated as well.
     */
    public void setDatasourceModule(DataSource2 module) {
        setDataSource(module);
    }

    /** How a manifest's HDR and SDR streams are chosen (HdrAdaptiveMode). */
    public int vodManifestHdrAdaptiveMode;

    public WayneBuildData setVodManifestHdrAdaptiveMode(@HdrAdaptiveMode int mode) {
        this.vodManifestHdrAdaptiveMode = mode;
        return this;
    }

    public WayneBuildData setIsPreload(boolean preload) {
        this.enablePreload = preload;
        return this;
    }

    /** The business the play belongs to. */
    public String bizFt = "";
    /** How the video carries transparency (0: none); the player answers it as its alpha type. */
    public int videoAlphaType;
    public int playerSceneType;
    /** The hardware decoder choice (MediaCodecPolicy). */
    @MediaCodecPolicy
    public int mediaCodecPolicy = MediaCodecPolicy.CONTROL_BY_ABTEST;

    public WayneBuildData setBizFt(String bizFt) {
        this.bizFt = bizFt;
        return this;
    }

    public WayneBuildData setVideoAlphaType(int videoAlphaType) {
        this.videoAlphaType = videoAlphaType;
        return this;
    }

    public WayneBuildData setPlayerSceneType(int playerSceneType) {
        this.playerSceneType = playerSceneType;
        return this;
    }

    /** The download engine's cache is the play's cache: disabling it turns enableCache off. */
    public WayneBuildData setDisableHodorCache(boolean disable) {
        this.enableCache = !disable;
        return this;
    }

    public WayneBuildData setMediaCodecPolicy(@MediaCodecPolicy int policy) {
        this.mediaCodecPolicy = policy;
        return this;
    }

    /** The request headers of the play (the same as httpHeaders). */
    public Map<String, String> getExtraHeaders() {
        return httpHeaders;
    }

    public void setExtraHeaders(Map<String, String> headers) {
        this.httpHeaders = headers;
    }

    public RepresentationSelector getRepresentationSelector() {
        return representationSelector;
    }

    public long getCacheTimeout() {
        return cacheTimeout;
    }

    public String getPlayerTag() {
        return playerTag;
    }

    public DisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    public long getPrepareTimeout() {
        return prepareTimeout;
    }

    @SwitchStrategy
    public int getSwitchStrategy() {
        return switchStrategy;
    }

    /**
     * This is not a plain getter. Each call asks KwaiPlayerSysInfoUtil again and overwrites the
     * sysVersion field before returning it.
     */
    public String getSysVersion() {
        sysVersion = KwaiPlayerSysInfoUtil.getSysVersion();
        return sysVersion;
    }

    public @interface BizStrategyType {
        /**
         * 根据服务端返回的播放时长正常切换
         */
        int SERVER_WATCH_TIME = 0;
        /**
         * 客户端记录的播放时常进行切换
         */
        int APP_WATCH_TIME = 1;
    }

    /**
     * Returns {"crop":{...}} with mode 2 and the pixel sizes and offsets, or "" when any of the
     * four sizes is 0 or negative. For example, viewport 1080x1920 with target 1080x1080 and
     * offsets 0 and 420 gives viewport_width 1080, viewport_height 1920, target_width 1080,
     * target_height 1080, offset_start_x 0 and offset_start_y 420.
     */
    public String buildCropJson() {
        if (viewportWidth > 0 && viewportHeight > 0 && targetWidth > 0 && targetHeight > 0) {
            try {
                JSONObject root = new JSONObject();
                JSONObject crop = new JSONObject();
                crop.putOpt("mode", 2);
                crop.putOpt("viewport_width", viewportWidth);
                crop.putOpt("viewport_height", viewportHeight);
                crop.putOpt("target_width", targetWidth);
                crop.putOpt("target_height", targetHeight);
                crop.putOpt("offset_start_x", offsetStartX);
                crop.putOpt("offset_start_y", offsetStartY);
                root.putOpt("crop", crop);
                return root.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return ""; // crop参数不满足
    }

    /**
     * The ratio crop uses mode 1 and carries only the two ratio parts. For example, cropRatioX 9
     * and cropRatioY 16 yield mode 1, target_ratio_x 9 and target_ratio_y 16. Either part at 0 or
     * below returns "".
     */
    public String buildRatioCropJson() {
        if (cropRatioX > 0 && cropRatioY > 0) {
            try {
                JSONObject root = new JSONObject();
                JSONObject crop = new JSONObject();
                crop.putOpt("mode", 1);
                crop.putOpt("target_ratio_x", cropRatioX);
                crop.putOpt("target_ratio_y", cropRatioY);
                root.putOpt("crop", crop);
                return root.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Unlike the crop builders, this writes no mode and uses the top-level key fit_with_blur. For
     * example, 720 and 1280 give fit_with_blur.viewport_width 720 and viewport_height 1280.
     */
    public String buildFitWithBlurJson() {
        if (blurViewportWidth > 0 && blurViewportHeight > 0) {
            try {
                JSONObject root = new JSONObject();
                JSONObject crop = new JSONObject();
                crop.putOpt("viewport_width", blurViewportWidth);
                crop.putOpt("viewport_height", blurViewportHeight);
                root.putOpt("fit_with_blur", crop);
                return root.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Returns the source's raw type, not the mapped dataSourceType, and 0 when no source is set.
     */
    @WayneDataSourceType
    public int getWayneDataSourceType() {
        if (dataSource == null) return 0;
        return dataSource.getSourceType();
    }


    public boolean isEnableCaption() {
        return enableCaption;
    }

    @SuppressLint("WrongConstant")
    public boolean isDataSourceTypeValid() {
        if (dataSource == null) return false;
        return dataSource.getSourceType() == 7 ||
                dataSource.getSourceType() == 6 ||
                dataSource.getSourceType() == 1 ||
                dataSource.getSourceType() == 8 ||
                dataSource.getSourceType() == 2;
    }


    public boolean isEnableTls() {
        return enableTls;
    }

    public boolean isEnableSkip() {
        return enableSkip;
    }

    public boolean isEnableSubtitle() {
        return enableSubtitle;
    }

    public boolean isLive() {
        return live;
    }

    /**
     * True for raw types 6 and 8, the same two that toWayneDataSourceType sends to 3 or 6. With no
     * source the type is 0, so the result is false.
     */
    public boolean isHlsManifest() {
        return getWayneDataSourceType() == 6
                || getWayneDataSourceType() == 8;
    }

    /**
     * Three gates apply in order. First, the raw type must pass isDataSourceTypeValid. Then, if
     * the derived dataSourceType is 7 (MEDIA_DATA_SOURCE), only a non-null mediaDataSource counts.
     * Otherwise, the source's URL must be non-empty.
     */
    public boolean isPlayable() {
        if (!isDataSourceTypeValid()) {
            LogUtil.log(TAG, "data source isDataSourceTypeValid");
            return false;
        }
        if (dataSourceType == VodDataSourceType.MEDIA_DATA_SOURCE) {
            LogUtil.log(TAG, "mMediaDataSource : " + mediaDataSource);
            return mediaDataSource != null;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a source without a URL fails
        // here.
        return !TextUtils.isEmpty(getUrl());
    }

    public boolean isEnableVr() {
        return enableVr;
    }

    public WayneBuildData setEnableRepeat(boolean enableLoop) {
        this.enableRepeat = enableLoop;
        return this;
    }

    public WayneBuildData setEnableLoop(boolean enableLoop) {
        this.enableLoop = enableLoop;
        return this;
    }

    public WayneBuildData setBizType(String bizType) {
        this.bizType = bizType;
        return this;
    }

    /**
     * Changing an already known type to a different one only logs a warning; the new value always
     * replaces the old. Because UNKNOWN (0) never warns, the first set after construction is
     * silent.
     */
    public final void setDataSourceType(int type) {
        LogUtil.log(TAG, "setDataSourceType: " + type);
        if (dataSourceType != VodDataSourceType.UNKNOWN && dataSourceType != type) {
            Timber.w("[setDataSourceType] different type setted, origin dataSourceType:%d, new dataSourceType:%d", dataSourceType, type);
        }
        this.dataSourceType = type;
    }

    /**
     * set dataSourceModule
     */
    public WayneBuildData setDataSource(DataSource2 vod) {
        LogUtil.log(TAG, "setDatasourceModule" + vod);
        this.dataSource = vod;
        // The type is derived from the new source before sourceInfo receives it. A null source
        // still yields type 1, because toWayneDataSourceType returns 1 for null.
        setDataSourceType(toWayneDataSourceType(vod));
        sourceInfo.setDataSource(vod);
        return this;
    }

    public WayneBuildData setEnableTls(boolean enableTls) {
        this.enableTls = enableTls;
        return this;
    }

    public WayneBuildData setEnableAbr(boolean enableAbr) {
        this.enableAbr = enableAbr;
        return this;
    }


    public WayneBuildData setEnableSeek(boolean enableSeek) {
        this.enableSeek = enableSeek;
        return this;
    }

    public boolean isEnableDrmAudio() {
        return enableDrmAudio;
    }

    public WayneBuildData setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public boolean isEnableRepeat() {
        return enableRepeat;
    }

    /**
     * The raw source is stored before it is wrapped. setDataSource then derives the type from the
     * MediaDataSourceWrapper, and isPlayable can check the raw source alongside it.
     */
    public WayneBuildData setMediaDataSource(@NonNull IMediaDataSource mediaDataSource) {
        LogUtil.log(TAG, "setMediaDataSource " + mediaDataSource);
        this.mediaDataSource = mediaDataSource;
        setDataSource(new MediaDataSourceWrapper(this.mediaDataSource));
        return this;
    }

    public boolean isEnableLoop() {
        return enableLoop;
    }

    /**
     * Accepts only SHORT_VIDEO_NORMAL_URL (1) and HLS_NORMAL_URL (4), which toVodDataSourceType
     * turns into 1 and 2 for the NormalUrlDatasource. Any other type, for example 3, throws
     * IllegalArgumentException before the current source is touched.
     */
    public WayneBuildData setNormalUrl(String mUrl, @VodDataSourceType int datasourceType) {
        LogUtil.log(TAG, "setNormalUrl" + mUrl + " datasourceType " + datasourceType);
        if (datasourceType == VodDataSourceType.SHORT_VIDEO_NORMAL_URL || datasourceType == VodDataSourceType.HLS_NORMAL_URL) {
            setDataSource(new NormalUrlDatasource(mUrl, toVodDataSourceType(datasourceType)));
            return this;
        } else {
            throw new IllegalArgumentException("invalid VodDataSourceType:" + datasourceType);
        }
    }


    public boolean isEnableDrm() {
        return enableDrm;
    }

    public WayneBuildData setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    public boolean isEnableAbr() {
        return enableAbr;
    }

    public WayneBuildData setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public boolean isEnableSeek() {
        return enableSeek;
    }

    public WayneBuildData setEnterActionInfo(EnterActionInfo enterActionInfo) {
        this.enterActionInfo = enterActionInfo;
        return this;
    }

    public boolean isEnableCrop() {
        return enableCrop;
    }

    public WayneBuildData setPlaybackRate(int playbackRate) {
        this.playbackRate = playbackRate;
        return this;
    }

    public long getLoadTimeout() {
        return loadTimeout;
    }

    public WayneBuildData setBitrateLimit(int mBitrateLimit) {
        bitrateLimit = mBitrateLimit;
        return this;
    }

    public String getKpMid() {
        return kpMid;
    }

    public WayneBuildData setPrepareTimeout(long timeoutMs) {
        this.prepareTimeout = timeoutMs;
        return this;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public WayneBuildData setBitrate(int mBitrate) {
        this.bitrate = mBitrate;
        return this;
    }

    /**
     * Returns null when no source is set; isPlayable treats that the same as an empty URL.
     */
    public String getUrl() {
        if (dataSource == null) return null;
        return dataSource.getUrl();
    }

    public WayneBuildData setSpeedRange(Float mMinSpeed, Float mMaxSpeed) {
        minSpeed = mMinSpeed;
        maxSpeed = mMaxSpeed;
        return this;
    }

    public DataSource2 getDataSource() {
        return dataSource;
    }

    public boolean isEnableAudio() {
        return enableAudio;
    }

    public boolean isEnablePreload() {
        return enablePreload;
    }

    public boolean isEnableFlip() {
        return this.enableFlip;
    }

    public SourceSwitcher getMultiSourceSwitcher() {
        return multiSourceSwitcher;
    }

    public boolean isEnableMirror() {
        return enableMirror;
    }


    /**
     * Sources that are not HLS manifests get -1. Otherwise, while forcedRepIndex is -1, the first
     * rep's id is the default unless some rep has defaultSelect, in which case the first such rep
     * wins. For example, ids [10, 20, 30] with only 20 flagged give 20, no flags give 10, and an
     * empty list gives -1. repList must not be null on this path.
     */
    public int chooseRepresentation(List<KwaiRepresentation> repList) {
        if (!this.isHlsManifest()) {
            return -1;
        }

        if (forcedRepIndex == -1) {
            int defaultRepId = -1;
            for (int i = 0; i < repList.size(); i++) {
                KwaiRepresentation rep = repList.get(i);
                if (i == 0) {
                    defaultRepId = rep.id; //当没有指定默认的rep的时候，默认用第一个rep
                }
                if (rep.defaultSelect) {
                    defaultRepId = rep.id;
                    break;
                }
            }
            return defaultRepId;
        }
        // A forced value is returned without being checked against repList.
        return forcedRepIndex;
    }

    /**
     * Maps a source's raw type and media type to a VodDataSourceType number. It starts from 1,
     * which is also the answer for a null module.
     */
    public final int toWayneDataSourceType(DataSource2 module) {
        int videoDataSource = 1;
        if (module == null) {
            return videoDataSource;
        }
        module.getSourceType();
        int type = module.getSourceType();
        int mediaType = module.getMediaType();

        // Manifest sources are decided by their class before the raw type is looked at: media type
        // 2 gives 4, and anything else gives 1.
        if (module instanceof KwaiManifestDatasource) {
            if (mediaType == 2) {
                videoDataSource = 4;
            }
            return videoDataSource;
        }


        // Raw type 1 gives 4 for media type 2 and 1 otherwise. Raw type 6 or 8 gives 6 for media
        // type 2 and 3 otherwise. Any other raw type passes through unchanged; for example, 7
        // stays 7, which isPlayable then treats as MEDIA_DATA_SOURCE.
        switch (type) {
            case 1:
                if (mediaType == 2) {
                    videoDataSource = 4;
                }
                break;
            case 6:
            case 8:
                if (mediaType == 2) {
                    videoDataSource = 6;
                } else {
                    videoDataSource = 3;
                }
                break;
            default:
                videoDataSource = module.getSourceType();
                break;
        }
        // Logs the raw type, the media type and the result. The manifest branch above returns
        // before reaching this line.
        LogUtil.log(TAG, "wayneDataSourceType= " + type + "mediaType=" + mediaType + "wayenDataType2Vod= " + videoDataSource);
        return videoDataSource;
    }

    /**
     * Unlike getUrl and getWayneDataSourceType, this has no null check, so a data source must be
     * set first.
     */
    public int getMediaType() {
        return dataSource.getMediaType();
    }

    public Integer getSeekTarget() {
        return seekTarget;
    }

    public int getSpeed() {
        return speed;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public DataSourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public List<String> getHostList() {
        return hostList;
    }

    /**
     * Collapses VodDataSourceType values to 1 for the short-video kinds (1, 2, 3), 2 for
     * HLS_NORMAL_URL and HLS_KWAI_MANIFEST_V2 (4, 6), and 0 for the rest, including 5 and 7.
     * setNormalUrl passes the result to NormalUrlDatasource.
     */
    public final int toVodDataSourceType(int type) {
        switch (type) {
            case VodDataSourceType.SHORT_VIDEO_NORMAL_URL:
            case VodDataSourceType.SHORT_VIDEO_MANIFEST_V1:
            case VodDataSourceType.SHORT_VIDEO_KWAI_MANIFEST_V2:
                return 1;
            case VodDataSourceType.HLS_NORMAL_URL:
            case VodDataSourceType.HLS_KWAI_MANIFEST_V2:
                return 2;
            default:
                return 0;
        }
    }

    public int getBitrateLimit() {
        return bitrateLimit;
    }
}
