/*
 * Sends update requests that cover every installed bundle, either for all platform types or for
 * one. Both paths read the latest installed bundles, wrap them in an UpdateRequest with isAll set,
 * and hand it, together with the bundles that have sub-bundles, to the inherited updateInternal.
 * Only the all-platform path shares one in-flight result among callers and caches successful
 * responses.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.KxbDebugStorage
import com.kwai.kxb.network.model.BundleRequest
import com.kwai.kxb.network.model.UpdateRequest
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.clean.KxbDiskManager
import com.kwai.kxb.storage.queryLatestInstalledBundles
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

// 获取所有 bundle 的更新请求
object AllUpdateApi : UpdateApiProvider() {
    /**
     * Non-null only while an all-platform update is running; it is set inside the synchronized
     * update and reset in doFinally.
     */
    private var mUpdateAllSubject: SingleSubject<ApiPassport>? = null

    private fun buildAllRequest(bundleMapInDb: Map<PlatformType, List<BundleEntity>>): UpdateRequest {
        val result = PatchProxy.applyOneRefs(bundleMapInDb, this, AllUpdateApi::class.java, "4")
        // Any result other than the PatchProxyResult class marker is a value supplied by
        // PatchProxy, and it is returned instead of running the body; every method here uses this
        // check.
        if (result != PatchProxyResult::class.java) {
            return result as UpdateRequest
        }
        return bundleMapInDb.mapValues {
            BundleRequest(
                isAll = true,
                bundles = buildRequestBundleInfo(it.value)
            )
        }.let {
            // Request mode is fetched with true, disk mode comes from getDiskMode, and the
            // main/sub flag comes from the debug preference.
            UpdateRequest(it, getRequestMode(true), getDiskMode(), KxbDebugStorage.getKxbDebugPreference().isMainSubEnabled)
        }
    }

    private fun filterBundlesHasSub(bundleMap: Map<PlatformType, List<BundleEntity>>): Map<PlatformType, List<BundleEntity>> {
        val result = PatchProxy.applyOneRefs(bundleMap, this, AllUpdateApi::class.java, "3")
        if (result != PatchProxyResult::class.java) {
            @Suppress("UNCHECKED_CAST")
            return result as Map<PlatformType, List<BundleEntity>>
        }
        return bundleMap.mapValues {
            // Every platform key is kept even if its list ends up empty, so {A: [x with subs, y
            // without]} becomes {A: [x]}.
            it.value.filter { entity -> entity.subBundles.isNotEmpty() }
        }
    }

    /**
     * 获取磁盘占用情况
     */
    private fun getDiskMode(): Int {
        val result = PatchProxy.apply(this, AllUpdateApi::class.java, "5")
        if (result != PatchProxyResult::class.java) {
          return (result as Number).toInt()
        }
        return if (KxbDiskManager.isInLowDiskMode()) 1 else 0
    }

    @Synchronized
    fun update(): Single<ApiPassport> {
        val result = PatchProxy.apply(this, AllUpdateApi::class.java, "1")
        if (result != PatchProxyResult::class.java) {
          @Suppress("UNCHECKED_CAST")
          return result as Single<ApiPassport>
        }
        // A caller arriving while a request is pending gets the same subject and no second request
        // is started.
        mUpdateAllSubject?.let {
            kxbLog.i("found update all in the air: $it")
            return it
        }
        val subject = SingleSubject.create<ApiPassport>()
        mUpdateAllSubject = subject

        kxbLog.i("update all start: $subject")

        queryLatestInstalledBundles(PlatformType.values().toList())
            .flatMap {
                updateInternal(buildAllRequest(it), filterBundlesHasSub(it))
            }
            .doFinally {
                // This runs on success, error or disposal, so a failed update does not block later
                // calls.
                mUpdateAllSubject = null
                kxbLog.i("update all completed: $subject")
            }
            .doOnSuccess {
                subject.onSuccess(it)
                ApiResponseCache.saveAsync(it.response)
            }
            .doOnError {
                subject.onError(it)
            }
            .subscribe({}, {})
        return subject
    }

    // 获取某个平台的 bundle 更新请求
    fun updatePlatform(platformType: PlatformType): Single<ApiPassport> {
       val result = PatchProxy.applyOneRefs(platformType, this, AllUpdateApi::class.java, "2")
       if (result != PatchProxyResult::class.java) {
          @Suppress("UNCHECKED_CAST")
          return result as Single<ApiPassport>
        }
        return queryLatestInstalledBundles(platformType)
            .flatMap {
                val map = mapOf(platformType to it)
                updateInternal(buildAllRequest(map), filterBundlesHasSub(map))
            }
    }
}
