/*
 * Keeps named pools of loaded ads, one list per cache key, each sorted by ascending ecpmForBid so
 * the highest bid sits at the end. cacheAdObject inserts each ad at its sorted position and, when
 * a pool exceeds its limit, evicts and destroys the lowest bid. getAdObject pops the highest bid
 * and hands it to the caller. Limits come from per-key entries in cacheSizeConfigs, with
 * defaultMaxCacheSize as the fallback. cacheAdObject, getAdObject and getCacheList first purge
 * entries whose isValid() is false, telling every registered AdCacheListener before destroying
 * them.
 */
package com.kwai.kmp.sdk.business.ad.aggregation.cache

import com.kwai.kmp.sdk.business.ad.aggregation.log.FeedCacheRemoveReason
import com.kwai.kmp.sdk.business.ad.base.IBaseAd
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.components.logger.Logger

/**
 * 缓存管理居，统一各种场景的缓存池化管理，
 * 目前有几个扩展点:
 * 1.缓存池统一管理:分组管理各种不同的场景的缓存池，并支持单独配置缓存队列的大小
 * 2.统一广告管理:支持统一的广告剔除策略
 * 3.返回从缓存池中取出的方法
 */
class AdCacheManager {

    companion object {
        private var INSTANCE: AdCacheManager? = null

        private const val TAG = "AdCacheManager"

        /**
         * The first call creates the manager and later calls return that same instance.
         */
        fun getInstance(): AdCacheManager {
            return INSTANCE ?: AdCacheManager().also { INSTANCE = it }
        }
    }

    // 核心缓存池
    private var cachePool: MutableMap<String, MutableList<IBaseAd>> = mutableMapOf()

    /**
     * Holds per-key limits written by setMaxCacheSize. Keys missing here use defaultMaxCacheSize
     * as read at call time, so changing the default also changes every unconfigured key.
     */
    private var cacheSizeConfigs: MutableMap<String, Int> = mutableMapOf()

    // 默认缓存最大限制
    var defaultMaxCacheSize: Int = 10
        set(value) {
            // Existing pools are not trimmed here; a new limit takes effect at the next insert
            // into each pool.
            field = value
            Logger.i(TAG, "Default max cache size set to $value")
        }

    // 监听器列表
    private var cacheListeners: MutableList<AdCacheListener> = mutableListOf()

    /**
     * 添加缓存变化监听器
     * @param listener 监听器实例
     */
    fun addCacheListener(listener: AdCacheListener) {
        cacheListeners.add(listener)
    }

    /**
     * 移除缓存变化监听器
     * @param listener 监听器实例
     */
    fun removeCacheListener(listener: AdCacheListener) {
        cacheListeners.remove(listener)
    }

    /**
     * 根据 ecpmForBid 计算 ad 在缓存中应插入的位置
     * @param adObject 要插入的广告对象 [IBaseAd]
     * @param cacheArray 当前缓存列表
     * @return 计算出的缓存位置
     */
    private fun getCachePosition(adObject: IBaseAd, cacheArray: MutableList<IBaseAd>): Int {
        // Counts the leading entries whose bid is lower than or equal to the new ad's and stops at
        // the first higher one, so an equal bid goes after the existing ones. For bids [1, 3, 3,
        // 5] and a new 3 the result is 3, giving [1, 3, 3, 3, 5]. This relies on the list already
        // being sorted ascending.
        var insertIndex = 0
        for (cachedAd in cacheArray) {
            if (cachedAd.getEcpmForBid() <= adObject.getEcpmForBid()) {
                insertIndex++
            } else {
                break
            }
        }
        return insertIndex
    }

    /**
     * 缓存广告对象，按 ecpmForBid 升序插入，超出最大长度时移除最前一条
     * @param adObject 待缓存的广告对象 [IBaseNativeAd]
     * @param cacheKey 缓存 key
     */
    fun cacheAdObject(adObject: IBaseNativeAd, cacheKey: String) {
        // Blank keys are refused here, so no blank key ever enters cachePool.
        if (cacheKey.isBlank()) {
            Logger.e(TAG, "Invalid cache key for caching ad object")
            return
        }

        // An ad that is already invalid is neither stored nor destroyed; the caller keeps it.
        if (!adObject.isValid()) {
            Logger.w(TAG, "ad object invalid, cannot add to cache")
            return
        }

        Logger.d(
            TAG,
            "Begin add ad to cache:${adObject.adScene.adType} posid:${adObject.adScene.posId} ecpm:${adObject.getEcpm()} discount:${adObject.adScene.bidDiscount} + bidecpm:${adObject.getEcpmForBid()} desc:${adObject.getAdDesc()}"
        )

        val maxSize = cacheSizeConfigs[cacheKey] ?: defaultMaxCacheSize
        // The list is created before the purge so that the insert below works on the same object
        // the map holds.
        val cacheArray = cachePool.getOrPut(cacheKey) { mutableListOf() }

        // 首先移除已过期的广告条目
        removeExpiredItemsInternal(cacheKey)

        // 按 ecpmForBid 插入到对应位置
        val cachePosition = getCachePosition(adObject, cacheArray)
        // The position is computed after the purge because removing expired entries shifts the
        // indexes.
        cacheArray.add(cachePosition, adObject)
        
        // At most one entry is evicted per call, so after a limit is lowered an oversized pool
        // shrinks by one per insert. Index 0 holds the lowest bid: with a limit of 2 and pool [2,
        // 5], inserting 1 evicts the new ad itself, which is then destroyed.
        if (cacheArray.size > maxSize) {
            // 缓存超出上限，移除最前一条缓存
            val removedAd = if (cacheArray.isNotEmpty()) cacheArray.removeFirst() else null
            // Listeners are copied first so that one adding or removing listeners inside its
            // callback does not disturb this loop.
            val listeners = cacheListeners.toList()
            if (removedAd != null) {
                for (listener in listeners) {
                    // Listeners are called before destroy, so they still receive a live object.
                    listener.onAdRemoved(cacheKey, removedAd, FeedCacheRemoveReason.FULL.reason)
                }
                Logger.d(
                    TAG,
                    "Cache full for key '$cacheKey' (max: $maxSize), removed oldest item:${removedAd.adScene?.adType} ecpm:${removedAd.getEcpm()} discount:${removedAd.adScene.bidDiscount} + bidecpm:${removedAd.getEcpmForBid()}  desc:${removedAd.getAdDesc()}"
                )
                // 在移除后，销毁广告对象
                removedAd.destroy()
            }
        }


        // 打印缓存池中已缓存内容:

        Logger.d(TAG, "Begin print cache items for key '$cacheKey'")
        for (cachedAd in cacheArray) {
            Logger.i(
                TAG,
                "Print cache items:${cachedAd.adScene.adType} posid:${cachedAd.adScene.posId} " +
                        " ecpm:${cachedAd.getEcpm()} discount:${cachedAd.adScene.bidDiscount} + bidecpm:${cachedAd.getEcpmForBid()}  desc:${cachedAd.getAdDesc()} obj:${cachedAd}"
            )
        }
        Logger.d(TAG, "Finish print cache items for key:'$cacheKey', total: ${cacheArray.size}")
    }

    /**
     * 获取指定广告对象，每次取出一个广告，移出缓存
     * @param cacheKey 缓存 key
     * @return 广告对象 [IBaseAd]，若无则返回 `null`
     */
    fun getAdObject(cacheKey: String): IBaseAd? {
        if (cacheKey.isBlank()) {
            Logger.e(TAG, "Invalid cache key for getting ad object")
            return null
        }
        
        // 首先移除已过期的广告条目
        removeExpiredItemsInternal(cacheKey)
        
        // The purge can leave the list empty, which gives an error log and null.
        val cacheArray = cachePool[cacheKey] ?: return null
        if (cacheArray.isEmpty()) {
            Logger.e(TAG, "cache pool empty for key:$cacheKey")
            return null
        }

        // 从缓存池中取出 ecpmForBid 最高的广告，移出缓存
        val ad: IBaseAd = cacheArray.last()
        // The last entry has the highest ecpmForBid. It leaves the pool without listener callbacks
        // or destroy, so the caller owns it from here.
        cacheArray.removeLast()
        
        Logger.d(
            TAG,
            "pull back cached ad:${ad.adScene.adType} posid:${ad.adScene.posId} ecpm:${ad.getEcpm()} discount:${ad.adScene.bidDiscount} + bidecpm:${ad.getEcpmForBid()} "
        )
        
        return ad
    }

    /**
     * 获取指定key的缓存列表
     * 如果key对应的列表不存在，则返回空列表
     * @param cacheKey 缓存的key
     * @return List<IBaseAd> 该key对应的缓存列表
     */
    fun getCacheList(cacheKey: String): List<IBaseAd> {
        if (cacheKey.isBlank()) {
            return emptyList()
        }

        // 首先移除已过期的广告条目
        removeExpiredItemsInternal(cacheKey)

        // 获取对应key的缓存列表，如果不存在则返回空列表
        val cacheArray = cachePool[cacheKey] ?: run {
            return emptyList()
        }

        // Returns a copy in ascending bid order, so the caller cannot change the pool through it.
        return cacheArray.toList()
    }

    /**
     * 获取指定 key 现有缓存的最大长度
     * @param cacheKey 缓存 key
     * @return 最大长度
     */
    fun getMaxCacheSize(cacheKey: String): Int {
        if (cacheKey.isBlank()) return defaultMaxCacheSize
        return cacheSizeConfigs[cacheKey] ?: defaultMaxCacheSize
    }

    /**
     * 获得缓存池中已经过期的广告数目
     * @param cacheKey: 缓存广告场景大类对应的key
     * @return 已过期的广告数目
     */
    fun getAvailableCount(cacheKey: String): Int {
        // Counts entries whose isValid() returns false. Nothing is purged here, so those entries
        // stay until the next cacheAdObject, getAdObject or getCacheList call for this key.
        if (cacheKey.isBlank()) return 0

        val cacheList = cachePool[cacheKey] ?: return 0

        // 遍历缓存列表，找出已失效的元素数目
        var availableCount = 0
        for (ad in cacheList.toList()) {
            if (ad.isValid() == false) {
               availableCount += 1
            }
        }

        return availableCount
    }

    /**
     * 扩展：支持移除指定广告缓存
     * @param cacheKey 缓存 key
     * @param ad 待移除的广告对象 [IBaseAd]
     */
    fun removeAdFromCache(cacheKey: String, ad: IBaseAd) {
        if (cacheKey.isBlank()) return
        
        val cacheArray = cachePool[cacheKey]
        // Removal matches the ad by equals. Listeners hear it with the FULL reason code, and
        // unlike eviction in cacheAdObject the ad is not destroyed.
        if (cacheArray?.remove(ad) == true) {
            // 通知监听器广告从缓存中移除
            val listeners = cacheListeners.toList()
            for (listener in listeners) {
                listener.onAdRemoved(cacheKey, ad, FeedCacheRemoveReason.FULL.reason)
            }
            Logger.d(TAG, "remove ad from cache:${ad.adScene.adType} posid:${ad.adScene.posId} ecpm:${ad.getEcpm()} bidecpm:${ad.getEcpmForBid()}")
        }
    }

    /**
     * 扩展：支持设置某个 key 缓存的最大缓存长度
     * @param maxLength 最大长度
     * @param cacheKey 缓存 key
     */
    fun setMaxCacheSize(maxLength: Int, cacheKey: String) {
        if (cacheKey.isBlank()) {
            Logger.e(TAG, "Invalid cache key for setting max cache size")
            return
        }
        
        // The value is stored without range checks and current pools are not trimmed; the next
        // cacheAdObject call for this key applies it.
        cacheSizeConfigs[cacheKey] = maxLength
        Logger.i(TAG, "Max cache size for key '$cacheKey' set to $maxLength")
    }

    /**
     * 获取指定key列表缓存中的对应广告数目
     * @param cacheKey 缓存key
     * @param count 所需的广告数目
     * @return 返回对应的最大前 count 限定数目的广告
     */
    fun getTopNAd(cacheKey: String, count: Int): List<IBaseAd> {
        // This method has no blank-key check, no validity purge and no removal; the pool is only
        // read.
        val cacheArray = cachePool[cacheKey]
        val topAds = mutableListOf<IBaseAd>()

        cacheArray?.let {
            // Walks from the highest bid downward, so the result is in descending order. For pool
            // [1, 3, 5] and count 2 it returns [5, 3]; a count of zero or less returns an empty
            // list.
            var index = it.size - 1 // 从最后一个元素开始
            while (topAds.size < count && index >= 0) {
                topAds.add(it[index])
                index--
            }
        }

        return topAds
    }

    /**
     * 内部方法：清理指定缓存池中已过期广告
     * @param cacheKey 缓存 key
     * @return 清理的广告数量
     */
    private fun removeExpiredItemsInternal(cacheKey: String): Int {
        // 获取该场景的缓存池
        val cacheArray = cachePool[cacheKey] ?: return 0


        // 遍历缓存池，检查并标记过期广告
        val expiredAds = mutableListOf<IBaseAd>()
        // Expired entries are collected first and removed afterwards, so the list is not changed
        // while it is being iterated.
        for (ad in cacheArray.toList()) {
            if (ad.isValid() == false) {
                expiredAds.add(ad)
            }
        }

        // 移除过期广告并通知回调
        if (expiredAds.isNotEmpty()) {
            val listeners = cacheListeners.toList()
            for (ad in expiredAds) {
                // 通知监听器广告从缓存中移除
                for (listener in listeners) {
                    // Each expired ad is reported with the EXPIRED reason, then destroyed, then
                    // removed from the pool, so listeners see it before destroy.
                    listener.onAdRemoved(cacheKey, ad, FeedCacheRemoveReason.EXPIRED.reason)
                }
                Logger.d(
                    TAG,
                    "Removed expired items:${ad.adScene?.adType} ecpm:${ad.getEcpm()} discount:${ad.adScene.bidDiscount} + bidecpm:${ad.getEcpmForBid()}  for cache key '$cacheKey'"
                )
                // 在移除前，销毁广告对象
                ad.destroy()
                cacheArray.remove(ad)
            }
            Logger.d(TAG, "Removed ${expiredAds.size} expired items for cache key '$cacheKey', remaining: ${cacheArray.size}")
        }
        
        return expiredAds.size
    }

    /**
     * 清空特定缓存
     * @param cacheKey 需要清空的缓存key
     */
    fun clearCache(cacheKey: String) {
        if (cacheKey.isBlank()) {
            Logger.e(TAG, "Invalid cache key for clearing cache")
            return
        }
        
        // 获取该场景的缓存池,并进行销毁操作
        val cacheArray = cachePool[cacheKey]
        
        // Each ad is destroyed and the list emptied without listener callbacks. The key and its
        // size limit stay in place.
        cacheArray?.let { list ->
            val removedCount = list.size
            for (ad in list) {
                ad.destroy()
            }
            list.clear()
            Logger.i(TAG, "Cleared $removedCount items for cache key '$cacheKey'")
        }
    }

    /**
     * 清空全量缓存
     */
    fun clearAllCaches() {
        // A single sumOf pass both destroys every ad and totals the pool sizes. The map itself is
        // then cleared, but the per-key limits in cacheSizeConfigs are kept.
        val totalRemoved = cachePool.values.sumOf { list ->
            val size = list.size
            list.forEach { ad -> ad.destroy() }
            size
        }

        cachePool.clear()
        Logger.i(TAG, "Cleared all caches, total items removed: $totalRemoved")
    }

}
