/*
 * Overrides the remote update manager so that getUpdateList ignores its request arguments. Instead
 * it builds the update list from the BundleEntity given at construction. The one config in the
 * response is tagged with the sub name passed to the constructor. Funnel logging is reported as
 * off for every instance.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.PlatformType
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.UpdateStepContext
import com.kwai.kxb.update.log.UpdateStepListener
import com.kwai.kxb.update.model.UpdateBundleResponse
import com.kwai.kxb.utils.subscribeOnWorkThread
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import io.reactivex.Single
import java.util.concurrent.Callable

internal class RemoteSubUpdateManager(platformType: PlatformType,
        private val mBundleEntity: BundleEntity,
        private val mSubName: String) : RemoteUpdateManager(platformType) {


    /**
     * Always false for this class, whatever the bundle or sub name.
     */
    override fun shouldLogUpdateFunnel(): Boolean {
        return false
    }

    override fun getUpdateList(bundleId: String,
            use3in1: Boolean,
            isPreload: Boolean,
            minBundleVersion: Int,
            isMinVersionFallbackEnabled: Boolean?,
            requestStepContext: UpdateStepContext,
            updateListener: UpdateStepListener?): Single<UpdateBundleResponse<RemoteBundleConfig>> {
        if (PatchProxy.isSupport(RemoteSubUpdateManager::class.java)) {
            val proxyResult = PatchProxy.apply(arrayOf(bundleId, use3in1, isPreload,
                    minBundleVersion, isMinVersionFallbackEnabled, requestStepContext,
                    updateListener),
                    this, RemoteSubUpdateManager::class.java, "1")
            // Any value other than the PatchProxyResult class marker replaces the response, and
            // the body below is skipped.
            if (proxyResult !== PatchProxyResult::class.java) {
                return proxyResult as Single<UpdateBundleResponse<RemoteBundleConfig>>
            }
        }
        // fromCallable defers the conversion until subscription, and subscribeOnWorkThread runs it
        // off the caller's thread. An exception thrown during conversion becomes an error of the
        // Single.
        return Single.fromCallable(object : Callable<UpdateBundleResponse<RemoteBundleConfig>> {
            override fun call(): UpdateBundleResponse<RemoteBundleConfig> {
                val proxyResult = PatchProxy.apply(this, javaClass, "1")
                if (proxyResult !== PatchProxyResult::class.java) {
                    return proxyResult as UpdateBundleResponse<RemoteBundleConfig>
                }
                // The response always holds exactly one config, converted from the stored entity,
                // with specSubName set to mSubName.
                return UpdateBundleResponse(listOf(mBundleEntity.toRemoteBundleConfig().apply {
                    specSubName = mSubName
                }))
            }
        }).subscribeOnWorkThread()
    }
}
