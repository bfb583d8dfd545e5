/*
 * Keeps bundle entities in memory, grouped per bundleId into lists of every cached version. Each
 * method first calls PatchProxy. When that call reports it has handled the method, the method
 * returns that result, or returns at once, instead of running its body. Storage is a concurrent
 * map of copy-on-write lists, so getBundles, getLatestBundle and toList iterate stable snapshots
 * while other threads add or remove.
 */
package com.kwai.kxb.storage.cache

import android.os.Build
import com.kwai.kxb.storage.BundleEntity
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 *   - [.mCache] 以bundleId为key，所有该bundleId对应的所有版本的bundle为value
 */
class KxbBundleCache : IKxbBundleCache {
    /**
     * A list is created on demand for each bundleId. It leaves the map only through clear or
     * removeBundleIds, not when it becomes empty.
     */
    private var mCache: ConcurrentHashMap<String?, CopyOnWriteArrayList<BundleEntity>> = ConcurrentHashMap()
    override fun addAll(bundles: List<BundleEntity>) {
        if (PatchProxy.applyVoidOneRefs(bundles, this, KxbBundleCache::class.java, "1")) {
            return
        }
        for (entity in bundles) {
            val bundleId = entity.bundleId
            // If another thread installs a list between the get and putIfAbsent, that thread's
            // list is used so no entity is lost; add appends without any duplicate check.
            var bundleCache = mCache[bundleId]
            if (bundleCache == null) {
                bundleCache = CopyOnWriteArrayList()
                val old = mCache.putIfAbsent(bundleId, bundleCache)
                if (old != null) {
                    bundleCache = old
                }
            }
            bundleCache.add(entity)
        }
    }

    override fun clear() {
        if (PatchProxy.applyVoid(this, KxbBundleCache::class.java, "2")) {
            return
        }
        mCache.clear()
    }

    override fun remove(bundles: List<BundleEntity>) {
        if (PatchProxy.applyVoidOneRefs(bundles, this, KxbBundleCache::class.java, "3")) {
            return
        }

        for (bundle in bundles) {
            val bundleCache = mCache[bundle.bundleId]
            if (bundleCache != null) {
               // On API 26 and above, every entry with a matching id is dropped. Below that, only
               // the first match is dropped, and a missing id makes find return null so remove
               // changes nothing.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                   bundleCache.removeIf { cachedBundle -> cachedBundle.id == bundle.id }
               }else{
                   val findBundle = bundleCache.find { cachedBundle -> cachedBundle.id == bundle.id }
                   bundleCache.remove(findBundle)
               }
            }
        }
    }

    override fun remove(id: String, bundleId: String): BundleEntity? {
        val result = PatchProxy.applyTwoRefs(id, bundleId, this, KxbBundleCache::class.java, "4")
        if (result != PatchProxyResult::class.java) {
            return result as BundleEntity?
        }

        // Returns null for an unknown bundleId, an empty list or no matching id. Otherwise it
        // removes and returns the first entry with that id; removing inside the loop works because
        // the iterator reads a snapshot.
        val bundleCache: MutableList<BundleEntity> = mCache[bundleId] ?: return null
        if (bundleCache.isEmpty()) {
            return null
        }
        for (bundle in bundleCache) {
            if (bundle.id == id) {
                bundleCache.remove(bundle)
                return bundle
            }
        }
        return null
    }

    override fun removeBundleIds(bundleIds: List<String>) {
        if (PatchProxy.applyVoidOneRefs(bundleIds, this, KxbBundleCache::class.java, "5")) {
            return
        }

        for (bundleId in bundleIds) {
            mCache.remove(bundleId)
        }
    }

    override fun isEmpty(): Boolean {
        val result = PatchProxy.apply(this, KxbBundleCache::class.java, "6")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }

        // Counts bundleIds only, so a bundleId whose list was emptied by remove still makes this
        // false.
        return mCache.isEmpty()
    }

    override fun getBundles(bundleId: String): List<BundleEntity> {
        val result = PatchProxy.applyOneRefs(bundleId, this, KxbBundleCache::class.java, "7")
        if (result != PatchProxyResult::class.java) {
            return result as List<BundleEntity>
        }

        val bundleEntityList: MutableList<BundleEntity>? = mCache[bundleId]
        // Returns a fresh copy so callers cannot change the cache; an unknown bundleId gives an
        // empty list.
        return bundleEntityList?.let { CopyOnWriteArrayList(it) } ?: emptyList()
    }

    override fun getLatestBundle(bundleId: String): BundleEntity? {
        val result = PatchProxy.applyOneRefs(bundleId, this, KxbBundleCache::class.java, "8")
        if (result != PatchProxyResult::class.java) {
            return result as BundleEntity?
        }

        val values = mCache[bundleId] ?: return null
        var latest: BundleEntity? = null
        // Keeps the highest versionCode and, on ties, the earlier-added entry: versions 3, 5, 5
        // yield the first 5, and an empty list yields null.
        for (value in values) {
            if (null == latest) {
                latest = value
                continue
            }
            if (value.versionCode > latest.versionCode) {
                latest = value
            }
        }
        return latest
    }

    override fun toList(): List<BundleEntity> {
        val result = PatchProxy.apply(this, KxbBundleCache::class.java, "9")
        if (result != PatchProxyResult::class.java) {
            return result as List<BundleEntity>
        }

        // Concatenates every list into one new list; order across bundleIds follows the map's
        // iteration order.
        return mCache.values.flatten()
    }
}
