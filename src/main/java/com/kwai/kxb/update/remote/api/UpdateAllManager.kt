/*
 * Full update across every platform. update hands one in-flight SingleSubject to concurrent
 * callers so they share a single request. The chain queries stored bundles per platform and runs
 * UpdateAllMapFunction. It then settles the subject through the success or error consumer and
 * clears inFlightUpdate in UpdateAllFinishAction.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.DebugPreferenceHolder
import com.kwai.kxb.network.model.ResourceManifest
import com.kwai.kxb.network.model.UpdateRequest
import com.kwai.kxb.service.logger
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.BundleRepository
import com.kwai.kxb.storage.clean.CleanManager
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

/**
 * 全量更新
 */
object UpdateAllManager : UpdateApi() {

    /**
     * Non-null only while a full update runs; it is set under the object lock in update and
     * cleared by UpdateAllFinishAction.
     */
    var inFlightUpdate: SingleSubject<UpdateResult>? = null

    fun buildRequest(bundles: Map<PlatformType, List<BundleEntity>>): UpdateRequest {
        return UpdateRequest(
            manifests = LinkedHashMap<PlatformType, ResourceManifest>().apply {
                bundles.forEach {
                    put(it.key, ResourceManifest(true, it.value.convertBundles()))
                }
            },
            useBundlePatch = invertToInt(true),
            cleanEnabled = isCleanEnabled,
            disableMirrorMove = DebugPreferenceHolder.preference.isDisableMirrorMove
        )
    }

    fun filterBundles(bundles: Map<PlatformType, List<BundleEntity>>): Map<PlatformType, List<BundleEntity>> =
        bundles.map {
            // Every platform key stays, with an empty list when none of its bundles has sub
            // bundles.
            it.key to it.value.filter { bundle ->
                bundle.subBundles.isNotEmpty()
            }
        }.toMap()

    private val isCleanEnabled: Int
        get() = if (CleanManager.isEnabled()) 1 else 0

    fun queryBundles(platformType: PlatformType): Single<UpdateResult> =
        BundleRepository.queryAllBundles(platformType).flatMap(UpdateAllListFunction(platformType))

    @Synchronized
    fun update(): Single<UpdateResult> {
        inFlightUpdate?.let {
            logger().info("found update all in the air: $it")
            return it
        }
        val subject = SingleSubject.create<UpdateResult>()
        inFlightUpdate = subject
        logger().info("update all start: $subject")
        // doFinally sits upstream of doOnSuccess and doOnError, so the subject is settled before
        // inFlightUpdate is cleared. The empty error handler keeps RxJava from reporting the error
        // as unhandled.
        BundleRepository.queryBundlesByPlatforms(PlatformType.values().toList())
            .flatMap(UpdateAllMapFunction)
            .doFinally(UpdateAllFinishAction(subject))
            .doOnSuccess(UpdateAllSuccessConsumer(subject))
            .doOnError(UpdateAllErrorConsumer(subject))
            .subscribe({ }, { })
        return subject
    }
}
