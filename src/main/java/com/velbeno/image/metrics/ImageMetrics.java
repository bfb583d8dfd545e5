/*
 * Collects the metrics of one image load in public, mutable sections and turns them into a single
 * JSON string through toString. Callers assign fields on the nested sections directly. Each
 * section's toJsonObject converts its own fields, usually leaving out values still at the UNSET,
 * S_EMPTY or S_UNKNOWN defaults. ImageMetrics.toString then joins the sections with the SDK
 * version, the ROM version and the process-wide Config. Each constructor and each serializer first
 * calls PatchProxy, and when PatchProxy supplies a result, that result is used instead of the body
 * below it.
 */
package com.velbeno.image.metrics;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.image.ImageManager;

import status.ImageStatusNames;

import m8.i_2;

/**
 * Holds one section object per metric group, each created in the constructor. Callers fill these
 * sections before calling toString.
 */
public class ImageMetrics {

    private static final String SDK_VERSION = "5.2.2.4";
    /**
     * Resolved once, when ImageMetrics is first initialized, and shared by every instance. Because
     * of this, ImageManager and the Fresco pipeline must already be usable at that point.
     */
    private static final Config CONFIG = Config.getInstance();
    /**
     * Read once at class initialization. Later changes on ImageManager's side are not reflected
     * here.
     */
    private static final String ROM_VERSION = ImageManager.getRomVersion();

    /**
     * Numeric "not measured" sentinel. Serializers test with "> UNSET", so 0 counts as a real
     * value and only -1 and below are treated as absent.
     */
    public static final int UNSET = -1;
    /**
     * String "not set" sentinel. Serializers test it with isEmpty() and leave such fields out of
     * the JSON.
     */
    public static final String S_EMPTY = "";
    /**
     * Default status string for sections whose status has not been reported yet.
     */
    public static final String S_UNKNOWN = "unknown";

    /**
     * Public and reassignable. Callers write into these objects directly, and toString reads
     * whatever they hold at the moment it is called.
     */
    public Options mOptions;
    public Meta mMeta;
    public Stat mStat;
    public Cache mCache;
    public Network mNetwork;
    public Decode mDecode;
    public BsInfo mBsInfo;
    public SysProf mSysProf;
    /**
     * Free-form extra properties added by callers. The object itself is never replaced here, and
     * it is emitted only once it holds at least one property.
     */
    @NonNull
    public JsonObject mExtraMessage;

    public ImageMetrics() {
        // If the patch hook reports that it handled construction, the method returns early and
        // none of the section fields below are assigned.
        if (PatchProxy.applyVoid(this, ImageMetrics.class, "1")) {
            return;
        }
        mExtraMessage = new JsonObject();
        mOptions = new Options();
        mMeta = new Meta();
        mStat = new Stat();
        mCache = new Cache();
        mNetwork = new Network();
        mDecode = new Decode();
        mBsInfo = new BsInfo();
        mSysProf = new SysProf();
    }

    @NonNull
    @Override
    public String toString() {
        // PatchProxyResult.class is the sentinel for "no replacement". Any other object is taken
        // as the finished string.
        Object apply = PatchProxy.apply(this, ImageMetrics.class, "2");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        // Keys are added in a fixed order: sdk_ver, rom_ver, config, options, meta, stat, cache,
        // network, decode, bs_info, sys_prof, extra_message.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sdk_ver", SDK_VERSION);
        if (ROM_VERSION != S_EMPTY) {
            jsonObject.addProperty("rom_ver", ROM_VERSION);
        }
        jsonObject.add("config", CONFIG.toJsonObject());
        jsonObject.add("options", mOptions.toJsonObject());
        // Meta, Network, Decode and BsInfo may return null, and their key is then left out. For
        // example, a Meta with all fields at their defaults returns null, so the output has no
        // "meta" key.
        if (mMeta.toJsonObject() != null) {
            jsonObject.add("meta", mMeta.toJsonObject());
        }
        // Stat and Cache always produce an object, so these keys are always present.
        jsonObject.add("stat", mStat.toJsonObject());
        jsonObject.add("cache", mCache.toJsonObject());
        if (mNetwork.toJsonObject() != null) {
            jsonObject.add("network", mNetwork.toJsonObject());
        }
        if (mDecode.toJsonObject() != null) {
            jsonObject.add("decode", mDecode.toJsonObject());
        }
        if (mBsInfo.toJsonObject() != null) {
            jsonObject.add("bs_info", mBsInfo.toJsonObject());
        }
        jsonObject.add("sys_prof", mSysProf.toJsonObject());
        // Leaves out an empty extra_message instead of emitting "{}".
        if (mExtraMessage.size() > 0) {
            jsonObject.add("extra_message", mExtraMessage);
        }
        return jsonObject.toString();
    }

    /**
     * Process state at the time of the load. It is always serialized in full, so an unset memory
     * usage appears as -1.
     */
    public static class SysProf {
        public boolean isInBackground;
        public long mMemUsage;

        public SysProf() {
            if (PatchProxy.applyVoid(this, SysProf.class, "1")) {
                return;
            }
            isInBackground = false;
            mMemUsage = ImageMetrics.UNSET;
        }

        @NonNull
        public JsonObject toJsonObject() {
            Object apply = PatchProxy.apply(this, SysProf.class, "2");
            if (apply != PatchProxyResult.class) {
                return (JsonObject) apply;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("in_background", isInBackground);
            jsonObject.addProperty("mem_usage", mMemUsage);
            return jsonObject;
        }
    }

    /**
     * Caller-supplied business context. Every field is a string that defaults to S_EMPTY and is
     * emitted only when non-empty.
     */
    public static class BsInfo {
        public String mBizFt;
        public String mBizExtra;
        public String mBizType;
        public String mImageSource;

        public BsInfo() {
            if (PatchProxy.applyVoid(this, BsInfo.class, "1")) {
                return;
            }
            mBizFt = ImageMetrics.S_EMPTY;
            mBizExtra = ImageMetrics.S_EMPTY;
            mBizType = ImageMetrics.S_EMPTY;
            mImageSource = ImageMetrics.S_EMPTY;
        }

        @Nullable
        public JsonObject toJsonObject() {
            Object apply = PatchProxy.apply(this, BsInfo.class, "2");
            if (apply != PatchProxyResult.class) {
                return (JsonObject) apply;
            }
            JsonObject jsonObject = new JsonObject();
            if (!mBizFt.isEmpty()) {
                jsonObject.addProperty("biz_ft", mBizFt);
            }
            if (!mBizExtra.isEmpty()) {
                // mBizExtra must hold JSON object text, because it is embedded as a nested object
                // rather than as a string. If parsing throws, the exception is printed and
                // biz_extra is simply left out.
                try {
                    jsonObject.add("biz_extra", new Gson().fromJson(mBizExtra, JsonObject.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!mBizType.isEmpty()) {
                jsonObject.addProperty("biz_type", mBizType);
            }
            if (!mImageSource.isEmpty()) {
                // Note that mImageSource is written under the key "scene", not "image_source".
                jsonObject.addProperty("scene", mImageSource);
            }
            // Returns null when no field was added. This happens, for example, when all four
            // strings are empty, or when only mBizExtra is set and it failed to parse.
            if (jsonObject.size() > 0) {
                return jsonObject;
            }
            return null;
        }
    }

    /**
     * Decode outcome for one image. Width and height use UNSET for "not known".
     */
    public static class Decode {
        public String mStatus;
        public long mCost;
        public int mWidth;
        public int mHeight;
        public String mBitmapType;

        public Decode() {
            if (PatchProxy.applyVoid(this, Decode.class, "1")) {
                return;
            }
            mStatus = ImageMetrics.S_UNKNOWN;
            mCost = ImageMetrics.UNSET;
            mWidth = ImageMetrics.UNSET;
            mHeight = ImageMetrics.UNSET;
            mBitmapType = ImageMetrics.S_EMPTY;
        }

        @Nullable
        public JsonObject toJsonObject() {
            Object apply = PatchProxy.apply(this, Decode.class, "2");
            if (apply != PatchProxyResult.class) {
                return (JsonObject) apply;
            }
            // When the status equals the name ImageStatusNames gives for code 3, the whole decode
            // section is dropped and toString leaves out "decode".
            if (mStatus.equals(ImageStatusNames.decodeStatusName(3))) {
                return null;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("status", mStatus);
            // Cost is always emitted, including the -1 default.
            jsonObject.addProperty("cost", mCost);
            // A width of 0 passes this test and is emitted. Only -1 is left out.
            if (mWidth > ImageMetrics.UNSET) {
                jsonObject.addProperty("width", mWidth);
            }
            if (mHeight > ImageMetrics.UNSET) {
                jsonObject.addProperty("height", mHeight);
            }
            // Set by callers. It may differ from Config.mBitmapType, which reflects only the
            // global setting.
            if (!mBitmapType.isEmpty()) {
                jsonObject.addProperty("bitmap_type", mBitmapType);
            }
            return jsonObject;
        }
    }

    /**
     * Network outcome for the whole load. Per-attempt details go in mRequestInfos.
     */
    public static class Network {
        public String mStatus;
        public String mErrorMessage;
        public long mCost;
        public int mRetryCount;
        public String mUrl;
        public String mHost;
        public String mServerIp;
        public int mHttpCode;
        public boolean mKimgProxy;
        public String mUrlOrigin;
        public String mImageOrigin;
        /**
         * Left null by the constructor. The "requests" key appears only after a caller assigns an
         * array.
         */
        public RequestInfo[] mRequestInfos;

        public Network() {
            if (PatchProxy.applyVoid(this, Network.class, "1")) {
                return;
            }
            mStatus = ImageMetrics.S_UNKNOWN;
            mErrorMessage = ImageMetrics.S_EMPTY;
            mCost = ImageMetrics.UNSET;
            mRetryCount = ImageMetrics.UNSET;
            mUrl = ImageMetrics.S_EMPTY;
            mHost = ImageMetrics.S_EMPTY;
            mServerIp = ImageMetrics.S_EMPTY;
            mHttpCode = ImageMetrics.UNSET;
            mKimgProxy = false;
            mUrlOrigin = ImageMetrics.S_EMPTY;
            mImageOrigin = ImageMetrics.S_EMPTY;
        }

        @Nullable
        public JsonObject toJsonObject() {
            Object apply = PatchProxy.apply(this, Network.class, "2");
            if (apply != PatchProxyResult.class) {
                return (JsonObject) apply;
            }
            // Same rule as Decode: a status equal to the name for network status code 3 drops the
            // section, and toString then leaves out "network".
            if (mStatus.equals(ImageStatusNames.networkStatusName(3))) {
                return null;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("status", mStatus);
            if (!mErrorMessage.isEmpty()) {
                jsonObject.addProperty("error_message", mErrorMessage);
            }
            jsonObject.addProperty("cost", mCost);
            // Cost and retry count are always emitted, so unset values appear as -1.
            jsonObject.addProperty("retry_count", mRetryCount);
            // The url is emitted even when empty, unlike host and server_ip.
            jsonObject.addProperty("url", mUrl);
            if (!mHost.isEmpty()) {
                jsonObject.addProperty("host", mHost);
            }
            if (!mServerIp.isEmpty()) {
                jsonObject.addProperty("server_ip", mServerIp);
            }
            // An HTTP code of 0 passes this test. Only values at or below -1 are left out.
            if (mHttpCode > ImageMetrics.UNSET) {
                jsonObject.addProperty("http_code", mHttpCode);
            }
            jsonObject.addProperty("kimg_proxy", mKimgProxy);
            // TextUtils.isEmpty also treats null as empty, so these two fields can be set to null
            // without breaking serialization. The fields checked with String.isEmpty cannot.
            if (!TextUtils.isEmpty(mUrlOrigin)) {
                jsonObject.addProperty("url_origin", mUrlOrigin);
            }
            if (!TextUtils.isEmpty(mImageOrigin)) {
                jsonObject.addProperty("image_origin", mImageOrigin);
            }
            if (mRequestInfos != null) {
                // An empty but non-null array produces "requests": [].
                JsonArray jsonArray = new JsonArray();
                for (RequestInfo requestInfo : mRequestInfos) {
                    // Each element is converted on its own. If one throws, for example a null
                    // entry, it is printed and skipped, and the rest are still added.
                    try {
                        jsonArray.add(requestInfo.toJsonObject());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                jsonObject.add("requests", jsonArray);
            }
            return jsonObject;
        }

        /**
         * Details of a single request attempt. Its serializer never returns null and writes every
         * timing field, including -1 defaults.
         */
        public static class RequestInfo {
            public String mStatus;
            public String mErrorMessage;
            public String mUrl;
            public String mServerIp;
            public String mProtocol;
            public int mHttpCode;
            public long mReceivedBytes;
            public long mCost;
            public long mDnsCost;
            public long mConnectCost;
            public long mWaitingResponseCost;
            public long mResponseCost;
            public boolean mKimgProxy;

            public RequestInfo() {
                if (PatchProxy.applyVoid(this, RequestInfo.class, "1")) {
                    return;
                }
                mStatus = ImageMetrics.S_UNKNOWN;
                mErrorMessage = ImageMetrics.S_EMPTY;
                mUrl = ImageMetrics.S_EMPTY;
                mServerIp = ImageMetrics.S_EMPTY;
                mProtocol = ImageMetrics.S_EMPTY;
                // Defaults to 0 rather than UNSET and is always emitted, so an unset code appears
                // as 0, not -1.
                mHttpCode = 0;
                mReceivedBytes = ImageMetrics.UNSET;
                mCost = ImageMetrics.UNSET;
                mDnsCost = ImageMetrics.UNSET;
                mConnectCost = ImageMetrics.UNSET;
                mWaitingResponseCost = ImageMetrics.UNSET;
                mResponseCost = ImageMetrics.UNSET;
                mKimgProxy = false;
            }

            @NonNull
            public JsonObject toJsonObject() {
                Object apply = PatchProxy.apply(this, RequestInfo.class, "2");
                if (apply != PatchProxyResult.class) {
                    return (JsonObject) apply;
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("status", mStatus);
                if (!mErrorMessage.isEmpty()) {
                    jsonObject.addProperty("error_message", mErrorMessage);
                }
                jsonObject.addProperty("url", mUrl);
                if (!mServerIp.isEmpty()) {
                    jsonObject.addProperty("server_ip", mServerIp);
                }
                if (!mProtocol.isEmpty()) {
                    jsonObject.addProperty("protocol", mProtocol);
                }
                // Unlike Network.mHttpCode, this value is written without a "> UNSET" check.
                jsonObject.addProperty("http_code", mHttpCode);
                jsonObject.addProperty("kimg_proxy", mKimgProxy);
                jsonObject.addProperty("received_bytes", mReceivedBytes);
                jsonObject.addProperty("cost", mCost);
                jsonObject.addProperty("dns_cost", mDnsCost);
                jsonObject.addProperty("connect_cost", mConnectCost);
                jsonObject.addProperty("waiting_response_cost", mWaitingResponseCost);
                jsonObject.addProperty("response_cost", mResponseCost);
                return jsonObject;
            }
        }
    }

    /**
     * Cache counts and sizes for one load. Every field is emitted unconditionally, so unset values
     * appear as -1.
     */
    public static class Cache {
        public long mCost;
        public int mDecodedMemCachedCount;
        public int mDecodedMemCachedSize;
        public int mEncodedMemCachedCount;
        public int mEncodedMemCachedSize;
        public long mDiskCachedCount;
        public long mDiskCachedSize;

        public Cache() {
            if (PatchProxy.applyVoid(this, Cache.class, "1")) {
                return;
            }
            mCost = ImageMetrics.UNSET;
            mDecodedMemCachedCount = ImageMetrics.UNSET;
            mDecodedMemCachedSize = ImageMetrics.UNSET;
            mEncodedMemCachedCount = ImageMetrics.UNSET;
            mEncodedMemCachedSize = ImageMetrics.UNSET;
            mDiskCachedCount = ImageMetrics.UNSET;
            mDiskCachedSize = ImageMetrics.UNSET;
        }

        @NonNull
        public JsonObject toJsonObject() {
            Object apply = PatchProxy.apply(this, Cache.class, "2");
            if (apply != PatchProxyResult.class) {
                return (JsonObject) apply;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("cost", mCost);
            jsonObject.addProperty("decoded_mem_cached_count", mDecodedMemCachedCount);
            jsonObject.addProperty("decoded_mem_cached_size", mDecodedMemCachedSize);
            jsonObject.addProperty("encoded_mem_cached_count", mEncodedMemCachedCount);
            jsonObject.addProperty("encoded_mem_cached_size", mEncodedMemCachedSize);
            jsonObject.addProperty("disk_cached_count", mDiskCachedCount);
            jsonObject.addProperty("disk_cached_size", mDiskCachedSize);
            return jsonObject;
        }
    }

    /**
     * Overall result of the load.
     */
    public static class Stat {
        public String mStatus;
        public String mErrorMessage;
        public String mDataSource;
        public long mFirstScreenCostMs;
        public long mStayDuration;
        public int mErrorCode;

        public Stat() {
            if (PatchProxy.applyVoid(this, Stat.class, "1")) {
                return;
            }
            mStatus = ImageMetrics.S_UNKNOWN;
            mErrorMessage = ImageMetrics.S_EMPTY;
            // Data source defaults to S_UNKNOWN and is always emitted, unlike error_message.
            mDataSource = ImageMetrics.S_UNKNOWN;
            mFirstScreenCostMs = ImageMetrics.UNSET;
            mStayDuration = ImageMetrics.UNSET;
            // The default means success, and error_code is emitted only when it differs from this
            // value.
            mErrorCode = ErrorCodeEnum.SUCCESS.getErrorCode();
        }

        @NonNull
        public JsonObject toJsonObject() {
            Object apply = PatchProxy.apply(this, Stat.class, "2");
            if (apply != PatchProxyResult.class) {
                return (JsonObject) apply;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("status", mStatus);
            if (!mErrorMessage.isEmpty()) {
                jsonObject.addProperty("error_message", mErrorMessage);
            }
            jsonObject.addProperty("data_source", mDataSource);
            long firstScreenCostMs = mFirstScreenCostMs;
            // For example, a first-screen cost of 0 is emitted as "first_screen": 0, while the -1
            // default leaves the key out. The same holds for stay_duration.
            if (firstScreenCostMs > UNSET) {
                jsonObject.addProperty("first_screen", Long.valueOf(firstScreenCostMs));
            }
            long stayDuration = mStayDuration;
            if (stayDuration > UNSET) {
                jsonObject.addProperty("stay_duration", Long.valueOf(stayDuration));
            }
            // An error_code equal to SUCCESS is never written, so consumers should treat a missing
            // key as success.
            if (mErrorCode != ErrorCodeEnum.SUCCESS.getErrorCode()) {
                jsonObject.addProperty("error_code", Integer.valueOf(mErrorCode));
            }
            return jsonObject;
        }
    }

    /**
     * Properties of the fetched image. Every field is optional.
     */
    public static class Meta {
        public String mFormat;
        public int mSize;
        public int mWidth;
        public int mHeight;
        public int mFrameCount;

        public Meta() {
            if (PatchProxy.applyVoid(this, Meta.class, "1")) {
                return;
            }
            mFormat = ImageMetrics.S_EMPTY;
            mSize = ImageMetrics.UNSET;
            mWidth = ImageMetrics.UNSET;
            mHeight = ImageMetrics.UNSET;
            mFrameCount = ImageMetrics.UNSET;
        }

        @Nullable
        public JsonObject toJsonObject() {
            Object apply = PatchProxy.apply(this, Meta.class, "2");
            if (apply != PatchProxyResult.class) {
                return (JsonObject) apply;
            }
            JsonObject jsonObject = new JsonObject();
            if (!mFormat.isEmpty()) {
                jsonObject.addProperty("format", mFormat);
            }
            if (mSize > ImageMetrics.UNSET) {
                jsonObject.addProperty("size", mSize);
            }
            if (mWidth > ImageMetrics.UNSET) {
                jsonObject.addProperty("width", mWidth);
            }
            if (mHeight > ImageMetrics.UNSET) {
                jsonObject.addProperty("height", mHeight);
            }
            if (mFrameCount > ImageMetrics.UNSET) {
                jsonObject.addProperty("frame_count", mFrameCount);
            }
            // Null when nothing is known. toString then leaves out "meta".
            if (jsonObject.size() > 0) {
                return jsonObject;
            }
            return null;
        }
    }

    /**
     * Request-side options captured from the caller and from the target view.
     */
    public static class Options {
        /**
         * Not initialized by the constructor, so "urls" is left out until a caller assigns an
         * array.
         */
        public String[] mUrls;
        public float mRatio;
        public String mUrl;
        public boolean mViewExists;
        public int mViewWidth;
        public int mViewHeight;

        public Options() {
            if (PatchProxy.applyVoid(this, Options.class, "1")) {
                return;
            }
            // Ratio is always emitted, so the 0.0 default shows up as "ratio": 0.0.
            mRatio = 0.0f;
            mUrl = ImageMetrics.S_EMPTY;
            // Defaults to true, so view_width and view_height are emitted as -1 until the view
            // size is filled in.
            mViewExists = true;
            mViewWidth = ImageMetrics.UNSET;
            mViewHeight = ImageMetrics.UNSET;
        }

        @NonNull
        public JsonObject toJsonObject() {
            Object apply = PatchProxy.apply(this, Options.class, "2");
            if (apply != PatchProxyResult.class) {
                return (JsonObject) apply;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ratio", mRatio);
            if (!mUrl.isEmpty()) {
                jsonObject.addProperty("url", mUrl);
            }
            if (mUrls != null) {
                JsonArray jsonArray = new JsonArray();
                for (String str : mUrls) {
                    try {
                        // Each entry is parsed as JSON text and added as a JSON value, not as a
                        // quoted string. Entries that fail to parse are printed and skipped, and
                        // the array is still added even if it ends up empty.
                        jsonArray.add(new JsonParser().parse(str));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                jsonObject.add("urls", jsonArray);
            }
            jsonObject.addProperty("view_exists", mViewExists);
            // When there is no view, its dimensions are left out entirely rather than emitted as
            // -1.
            if (mViewExists) {
                jsonObject.addProperty("view_width", mViewWidth);
                jsonObject.addProperty("view_height", mViewHeight);
            }
            return jsonObject;
        }
    }

    /**
     * Process-wide settings, read once and attached to every serialized ImageMetrics under
     * "config".
     */
    public static class Config {

        /**
         * Built eagerly when Config is initialized. Every caller of getInstance shares this one
         * snapshot.
         */
        public static final Config sInstance = new Config();

        public String mBitmapType;

        private int mMaxRetryCount;
        private long mMaxDecodedMemCacheSize;
        private long mMaxEncodedMemCacheSize;
        private long mMaxDiskCacheSize;

        /**
         * Private, so sInstance is the only instance. Its values are never refreshed after
         * construction.
         */
        private Config() {
            if (PatchProxy.applyVoid(this, Config.class, "1")) {
                return;
            }
            mMaxRetryCount = ImageManager.getMaxRetryCount();
            // Holds the Bitmap.Config name when RGB_565 is forced, and S_EMPTY otherwise. An empty
            // value keeps bitmap_type out of the JSON.
            mBitmapType = ImageManager.isForceRGB565() ? Bitmap.Config.RGB_565.toString() : ImageMetrics.S_EMPTY;
            // Reads the cache limits from the Fresco image pipeline. This needs Fresco to be
            // initialized before Config is first touched.
            i_2 cache = Fresco.getImagePipeline().l();
            mMaxDecodedMemCacheSize = cache.d().get().a;
            mMaxEncodedMemCacheSize = cache.l().get().a;
            // The disk figure is the sum of two values taken from the same pipeline object.
            mMaxDiskCacheSize = cache.w().f() + cache.F().f();
        }

        /**
         * Returns the eagerly built singleton. It never creates a new instance.
         */
        public static Config getInstance() {
            return sInstance;
        }

        @NonNull
        public JsonObject toJsonObject() {
            Object apply = PatchProxy.apply(this, Config.class, "2");
            if (apply != PatchProxyResult.class) {
                return (JsonObject) apply;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("max_retry_count", mMaxRetryCount);
            // bitmap_type appears only when RGB_565 is forced. The three cache limits are always
            // written.
            if (!mBitmapType.isEmpty()) {
                jsonObject.addProperty("bitmap_type", mBitmapType);
            }
            jsonObject.addProperty("max_decoded_mem_cache_size", mMaxDecodedMemCacheSize);
            jsonObject.addProperty("max_encoded_mem_cache_size", mMaxEncodedMemCacheSize);
            jsonObject.addProperty("max_disk_cache_size", mMaxDiskCacheSize);
            return jsonObject;
        }
    }
}
