/*
 * Serves feed ad data for a request, preferring an in-memory queue kept per position id and
 * otherwise going to the network, and refills that queue in the background. loadFeedAd validates
 * the param, takes the oldest cached AdResultData for its position, turns it into a DetailInfo
 * with DetailInfo.createCtAdTemplate and calls tryPreLoad to top the queue back up. On a miss it
 * either reports empty data or runs a one-off request. tryPreLoad uses the shared mAdFeedLoader
 * and appends each result to the Kwai or union map according to the result's adType, not the
 * request's flag. Both maps are keyed by the position id as a string.
 */
package com.kwai.theater.component.feedAd.loader

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.model.ad.request.AdRequestListener
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.network.core.network.ErrorCode
import com.kwai.theater.utility.ObjectUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide singleton: the constructor is private and the single instance lives in Holder.
 */
class AdFeedLoadManager private constructor() {

    companion object {
        private val cachedInstance = Holder.instance
        val instance: AdFeedLoadManager
            get() {
                // Every method here starts the same way: when PatchProxy returns anything other
                // than the PatchProxyResult class object, that value is used instead of running
                // the body.
                val result = PatchProxy.apply(this, Companion::class.java, "1")
                return if (result != PatchProxyResult::class.java) {
                    result as AdFeedLoadManager
                } else {
                    cachedInstance
                }
            }
    }

    object Holder {
        val instance = AdFeedLoadManager()
    }

    private lateinit var mAdFeedLoader: AdFeedLoader
    internal lateinit var mKwaiAdCacheList: ConcurrentHashMap<String, MutableList<AdResultData>>
    internal lateinit var mUnionAdCacheList: ConcurrentHashMap<String, MutableList<AdResultData>>
    /**
     * Queue cap per position. With one cached entry a preload still runs and makes it 2, and the
     * next tryPreLoad sees 2 and returns without a request.
     */
    private var mMaxPosIdCacheSize = 2

    init {
        // The maps and loader are built only when applyVoid returns false. Otherwise the lateinit
        // fields stay unset.
        if (!PatchProxy.applyVoid(this , AdFeedLoadManager::class.java , "1")) {
            mAdFeedLoader = AdFeedLoader()
            mKwaiAdCacheList = ConcurrentHashMap()
            mUnionAdCacheList = ConcurrentHashMap()
        }
    }

    // 加载Ad数据
    fun loadFeedAd(param: AdRequestParam, listener: AdRequestListener<DetailInfo>) {
        if (PatchProxy.applyVoidTwoRefs(
                param , listener ,
                this , AdFeedLoadManager::class.java , "2"
            )
        ) {
            return
        }
        // A bad param is reported as ERROR_REQUEST_PARAM before the cache is touched, so nothing
        // is consumed.
        if (checkParamInValid(param)) {
            val error = ErrorCode.ERROR_REQUEST_PARAM
            listener.onError(error.errorCode, error.msg)
            return
        }
        // loadAdFromCache removes the entry it returns, so a cached result is handed out at most
        // once, even if conversion yields null.
        val cacheData = DetailInfo.createCtAdTemplate(loadAdFromCache(param))
        if (null != cacheData) {
            listener.onSuccess(cacheData)
            tryPreLoad(param)                   // 请求缓存
        } else {
            // onlyLoadFormCache turns a cache miss into ERROR_REQUEST_DATA_EMPTY with no network
            // call, but still starts a preload for the next attempt.
            if (param.onlyLoadFormCache) {
                val error = ErrorCode.ERROR_REQUEST_DATA_EMPTY
                listener.onError(error.errorCode, error.msg)
                tryPreLoad(param)               // 请求缓存
                return
            }
            // 缓存获取失败，网络请求
            // A loader of its own: a later load or preload on the shared loader would cancel this
            // request, and the caller's listener would never hear back.
            AdFeedLoader().requestAd(param, object : AdRequestListener<AdResultData> {
                override fun onError(errorCode: Int, msg: String?) {
                    if (PatchProxy.applyVoidIntObject(javaClass , "2" , this , errorCode , msg)) {
                        return
                    }
                    listener.onError(errorCode, msg)
                }

                override fun onSuccess(adResultData: AdResultData) {
                    if (PatchProxy.applyVoidOneRefs(adResultData , this , javaClass , "1")) {
                        return
                    }
                    val ctAdTemplate = DetailInfo.createCtAdTemplate(adResultData)
                    if (null != ctAdTemplate) {
                        listener.onSuccess(ctAdTemplate)
                    } else {
                        val error = ErrorCode.ERROR_REQUEST_DATA_EMPTY
                        // A response that converts to null goes through this onError, so the
                        // caller receives ERROR_REQUEST_DATA_EMPTY rather than nothing.
                        onError(error.errorCode, error.msg)
                    }
                }
            })
        }
    }

    // 校验加载参数
    private fun checkParamInValid(param: AdRequestParam): Boolean {
        // Kwai requests need a positive kwaiPosId plus both tubeParam and tubeAdParam. Union
        // requests only need unIonPosId > 0. For example, requestKwaiAd true with kwaiPosId 0 is
        // invalid whatever unIonPosId holds.
        return if (param.requestKwaiAd) {
            // k-ad 校验
            (param.kwaiPosId <= 0 || param.tubeParam == null || param.tubeAdParam == null)
        } else {
            param.unIonPosId <= 0
        }
    }

    private fun loadAdFromCache(param: AdRequestParam): AdResultData? {
        val result = PatchProxy.applyOneRefs(param , this , AdFeedLoadManager::class.java , "3")
        if (result != PatchProxyResult::class.java) {
            return result as AdResultData?
        }
        val adCacheList: MutableList<AdResultData>? = if (param.requestKwaiAd) {
            mKwaiAdCacheList[param.kwaiPosId.toString()]
        } else {
            mUnionAdCacheList[param.unIonPosId.toString()]
        }
        return if (!ObjectUtil.isEmpty(adCacheList)) {
            // Takes from the head while tryPreLoad appends to the tail, so entries are served
            // oldest first.
            adCacheList!!.removeAt(0)
        } else null
    }

    // 预加载
    fun tryPreLoad(param: AdRequestParam?) {
        if (PatchProxy.applyVoidOneRefs(param , this , AdFeedLoadManager::class.java , "4")) {
            return
        }
        if (null == param) {
            return
        }
        if (checkParamInValid(param)) {
            return
        }
        var adCacheList: MutableList<AdResultData>? = if (param.requestKwaiAd) {
            mKwaiAdCacheList[param.kwaiPosId.toString()]
        } else {
            mUnionAdCacheList[param.unIonPosId.toString()]
        }
        // A missing or empty list always passes, so the first preload for a position always
        // requests.
        if (
            !ObjectUtil.isEmpty(adCacheList) &&
            (adCacheList!!.size >= mMaxPosIdCacheSize)
        ) {
            return
        }
        mAdFeedLoader.requestAd(param, object : AdRequestListener<AdResultData> {
            // Preload failures are dropped silently, and the queue simply stays as it was.
            override fun onError(errorCode: Int, msg: String?) {
            }

            override fun onSuccess(adResultData: AdResultData) {
                if (PatchProxy.applyVoidOneRefs(adResultData , this , javaClass , "1")) {
                    return
                }
                // adType 2 is stored under kwaiPosId and adType 1 under unIonPosId. Any other
                // adType is discarded.
                val adType = adResultData.adType
                if (adType == 2) {
                    adCacheList = mKwaiAdCacheList[param.kwaiPosId.toString()]
                    // The list is created on the first result for that position and put into the
                    // map, so later results append to the same list.
                    if (null == adCacheList) {
                        adCacheList = mutableListOf()
                        adCacheList!!.add(adResultData)
                        mKwaiAdCacheList[param.kwaiPosId.toString()] = adCacheList!!
                    } else {
                        adCacheList!!.add(adResultData)
                    }
                } else if (adType == 1) {
                    adCacheList = mUnionAdCacheList[param.unIonPosId.toString()]
                    if (null == adCacheList) {
                        adCacheList = mutableListOf()
                        adCacheList!!.add(adResultData)
                        mUnionAdCacheList[param.unIonPosId.toString()] = adCacheList!!
                    } else {
                        adCacheList!!.add(adResultData)
                    }
                }
            }
        })
    }
}
