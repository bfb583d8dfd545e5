/*
 * Contract for an in-memory store of bundle entities grouped by bundleId, where several versions
 * can share a bundleId; entities are added in bulk, removed by entity, by id or by bundleId, and
 * read per bundleId or all together.
 */
package com.kwai.kxb.storage.cache

import com.kwai.kxb.storage.BundleEntity

interface IKxbBundleCache {
    /**
     * 将所有的都缓存在本地
     */
    fun addAll(bundles: List<BundleEntity>)

    /**
     * 清理所有缓存
     */
    fun clear()

    /**
     * 根据id移除
     */
    fun remove(bundles: List<BundleEntity>)

    /**
     * 根据bundleId移除
     */
    fun removeBundleIds(bundleIds: List<String>)

    /**
     * 是都为空
     */
    fun isEmpty(): Boolean

    /**
     * 查询bundleId的所有版本
     */
    fun getBundles(bundleId: String): List<BundleEntity>

    /**
     * 获取最新版本的bundle
     */
    fun getLatestBundle(bundleId: String): BundleEntity?

    /**
     * 根据id和bundleId移除
     */
    fun remove(id: String, bundleId: String): BundleEntity?

    fun toList(): List<BundleEntity>
}
