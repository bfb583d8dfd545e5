/*
 * Answers update lookups with a fixed result: for the requested bundle id it deletes that id's
 * stored records on a work thread, then returns a response holding only the config passed to the
 * constructor.
 */
package com.kwai.kxb.update.mock

import com.kwai.kxb.PlatformType
import com.kwai.kxb.storage.KxbBundleDaoFactory
import com.kwai.kxb.update.UpdateStepContext
import com.kwai.kxb.update.log.UpdateStepListener
import com.kwai.kxb.update.model.UpdateBundleResponse
import com.kwai.kxb.update.remote.RemoteBundleConfig
import com.kwai.kxb.update.remote.RemoteUpdateManager
import com.kwai.kxb.utils.subscribeOnWorkThread
import io.reactivex.Single

class MockUpdateManager(platformType: PlatformType, private val mConfig: RemoteBundleConfig) : RemoteUpdateManager(platformType) {

    /**
     * Returning false turns off update funnel logging for this manager.
     */
    override fun shouldLogUpdateFunnel(): Boolean {
        return false
    }

    override fun getUpdateList(
        bundleId: String,
        use3in1: Boolean,
        isPreload: Boolean,
        minBundleVersion: Int,
        isMinVersionFallbackEnabled: Boolean?,
        requestStepContext: UpdateStepContext,
        updateListener: UpdateStepListener?
    ): Single<UpdateBundleResponse<RemoteBundleConfig>> {
        // fromCallable runs the cleanup only on subscription, and any exception becomes the
        // Single's error.
        return Single.fromCallable {
            val dao = KxbBundleDaoFactory.of(mPlatformType)
            //清理该 bundleId 的记录
            dao.cleanBundleIds(listOf(bundleId))
            // The same mConfig is returned whatever bundleId or version limits were passed.
            UpdateBundleResponse(listOf(mConfig))
        }.subscribeOnWorkThread()
    }
}
