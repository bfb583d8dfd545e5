/*
 * Holds the options for one AdFeedLoader request, filled through chained setters that each assign
 * a field and return the same instance.
 */
package com.kwai.theater.component.feedAd.loader

import com.kwai.theater.framework.core.model.TubeAdParam
import com.kwai.theater.framework.core.model.TubeParam

class AdRequestParam {

    fun setInsertPosition(insertPosition: Int): AdRequestParam {
        this.insertPosition = insertPosition
        return this
    }

    fun setInsertTubeId(insertTubeId: String?): AdRequestParam {
        this.insertTubeId = insertTubeId
        return this
    }

    @Deprecated("当前不支持支持传入kwaiPosId，使用feedJumpSource映射")
    fun setKwaiPosId(kwaiPosId: Long): AdRequestParam {
        this.kwaiPosId = kwaiPosId
        return this
    }

    fun setOnlyLoadFormCache(onlyLoadFormCache: Boolean): AdRequestParam {
        this.onlyLoadFormCache = onlyLoadFormCache
        return this
    }

    fun setRequestKwaiAd(requestKwaiAd: Boolean): AdRequestParam {
        this.requestKwaiAd = requestKwaiAd
        return this
    }

    fun setTubeAdParam(tubeAdParam: TubeAdParam?): AdRequestParam {
        this.tubeAdParam = tubeAdParam
        return this
    }

    fun setTubeParam(tubeParam: TubeParam?): AdRequestParam {
        this.tubeParam = tubeParam
        return this
    }

    fun setUnIonPosId(unIonPosId: Long): AdRequestParam {
        this.unIonPosId = unIonPosId
        return this
    }

    companion object {
        /**
         * Java callers see obtain() as a static method, and it returns a fresh instance with every
         * field at its default.
         */
        @JvmStatic
        fun obtain() = AdRequestParam()
    }

    /**
     * The fields are public through JvmField, so Java code can read and write them directly
     * without the setters.
     */
    @JvmField
    var insertTubeId: String? = null
    @JvmField
    var insertPosition: Int = 0
    /**
     * On the tube path, tubeParam and tubeAdParam are passed into TubeFeedAdRequest, and both may
     * be null.
     */
    @JvmField
    var tubeParam: TubeParam? = null
    @JvmField
    var unIonPosId: Long = 0
    @JvmField
    var kwaiPosId: Long = 0
    @JvmField
    var tubeAdParam: TubeAdParam? = null
    @JvmField
    var onlyLoadFormCache = false
    /**
     * Defaults to false, so a param that never calls setRequestKwaiAd takes the union path.
     */
    @JvmField
    var requestKwaiAd: Boolean = false
}
