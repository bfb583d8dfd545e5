/*
 * Mutable holder for the inputs of one feed-ad request, filled through chained setters that each
 * assign one public field and return the same instance. obtain(), whether called statically or
 * through the Companion, simply constructs a new object, so nothing is pooled. AdFeedLoader reads
 * requestKwaiAd to choose its path. It uses the tube params for the tube request and unIonPosId
 * for the union request. Unset fields keep the Java defaults of null, 0 and false.
 */
package com.kwai.theater.component.feedAd.loader;

import com.kwai.theater.framework.core.model.TubeAdParam;
import com.kwai.theater.framework.core.model.TubeParam;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdRequestParam {
    /**
     * Companion instance exposed as a public static field, so Java callers can reach the factory
     * as AdRequestParam.Companion.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * 课程tubeParam
     */
    @JvmField
    @Nullable
    public TubeParam tubeParam;

    /**
     * 课程tubeAdParam
     */
    @JvmField
    @Nullable
    public TubeAdParam tubeAdParam;

    /**
     * 主站广告位id
     */
    @JvmField
    public long kwaiPosId;

    /**
     * union广告位id
     */
    @JvmField
    public long unIonPosId;

    /**
     * 插入视频的vid
     */
    @JvmField
    @Nullable
    public String insertTubeId;

    /**
     * 插入视频的位置
     */
    @JvmField
    public int insertPosition;

    /**
     * 直接从缓存中读取,不请求接口
     */
    @JvmField
    public boolean onlyLoadFormCache;

    /**
     * 请求主站广告，非联盟广告
     */
    @JvmField
    public boolean requestKwaiAd;

    @NotNull
    public final AdRequestParam setInsertPosition(int insertPosition) {
        this.insertPosition = insertPosition;
        return this;
    }

    @NotNull
    public final AdRequestParam setInsertTubeId(@Nullable String insertTubeId) {
        this.insertTubeId = insertTubeId;
        return this;
    }

    /**
     * Deprecated per its message, yet it still stores the value and returns this like the other
     * setters.
     */
    @kotlin.Deprecated(message = "当前不支持支持传入kwaiPosId，使用feedJumpSource映射")
    @NotNull
    public final AdRequestParam setKwaiPosId(long kwaiPosId) {
        this.kwaiPosId = kwaiPosId;
        return this;
    }

    @NotNull
    public final AdRequestParam setOnlyLoadFormCache(boolean onlyLoadFormCache) {
        this.onlyLoadFormCache = onlyLoadFormCache;
        return this;
    }

    @NotNull
    public final AdRequestParam setRequestKwaiAd(boolean requestKwaiAd) {
        this.requestKwaiAd = requestKwaiAd;
        return this;
    }

    @NotNull
    public final AdRequestParam setTubeAdParam(@Nullable TubeAdParam tubeAdParam) {
        this.tubeAdParam = tubeAdParam;
        return this;
    }

    @NotNull
    public final AdRequestParam setTubeParam(@Nullable TubeParam tubeParam) {
        this.tubeParam = tubeParam;
        return this;
    }

    @NotNull
    public final AdRequestParam setUnIonPosId(long unIonPosId) {
        this.unIonPosId = unIonPosId;
        return this;
    }

    /**
     * Static entry point that forwards to the companion, so Java code can call
     * AdRequestParam.obtain() directly.
     */
    @JvmStatic
    @NotNull
    public static final AdRequestParam obtain() {
        return Companion.obtain();
    }

    public static final class Companion {
        private Companion() {
        }

        @JvmStatic
        @NotNull
        public final AdRequestParam obtain() {
            return new AdRequestParam();
        }

        /**
         * The marker argument is ignored. This constructor lets the outer class create the
         * companion with null while the no-argument constructor stays private.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
