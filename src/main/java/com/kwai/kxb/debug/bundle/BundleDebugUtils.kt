/*
 * Asks the update API about the bundles installed for one platform and opens the mismatch hints
 * screen with the answer. getUpdateResponse sends every stored bundle's id and version code as a
 * request for that single platform. gotoMismatchHints takes that platform's hints from the reply
 * and starts MismatchHintsActivity on the main thread. On error, it starts the activity with an
 * empty map and logs a warning.
 */
package com.kwai.kxb.debug.bundle

import android.annotation.SuppressLint
import android.content.Context
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.bundle.mismatch.MismatchHintsActivity
import com.kwai.kxb.network.model.BundleRequest
import com.kwai.kxb.network.model.RequestBundleInfo
import com.kwai.kxb.network.model.UpdateRequest
import com.kwai.kxb.network.model.UpdateResponse
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.storage.BundleStorageProvider
import com.kwai.kxb.utils.KxbSchedulers
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

fun getInstalledBundlesInfo(platformType: PlatformType): List<RequestBundleInfo> =
    BundleStorageProvider.of(platformType).getAll().map { bundle ->
        RequestBundleInfo(bundle.bundleId, bundle.versionCode)
    }

fun getUpdateResponse(platformType: PlatformType): Single<UpdateResponse> {
    // fromCallable defers the storage read until subscription, and subscribeOn runs it on
    // KxbSchedulers.IO.
    return Single.fromCallable { getInstalledBundlesInfo(platformType) }
        .subscribeOn(KxbSchedulers.IO)
        .flatMap { installedBundles ->
            val bundles = mapOf(platformType to BundleRequest(true, bundles = installedBundles))
            val request = UpdateRequest(bundles, 1)
            KxbManager.kxbConfig.updateApiService.update(request)
        }
}

@SuppressLint("CheckResult")
fun gotoMismatchHints(context: Context, platformType: PlatformType) {
    getUpdateResponse(platformType)
        .map {
            it.data.mismatchHints[platformType]
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            MismatchHintsActivity.start(context, platformType, it!!)
        }, {
            MismatchHintsActivity.start(context, platformType, emptyMap())
            kxbLog.w("error when gotoMismatchHints", it)
        })
}
