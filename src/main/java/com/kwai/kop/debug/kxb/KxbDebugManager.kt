/*
 * Exposes the KXB bundle storage to the shared debug tooling through `IKopDebugManager`. Every
 * method first turns the string `bizType` into a KXB platform type. The query methods run the
 * blocking KXB or preset lookup inside `Single.fromCallable` and convert each result into a
 * `KopBundle`. The cache, database and cleanup calls are moved to the work thread with
 * `subscribeOnWorkThread`. The preset query and the directory deletion get no scheduler here.
 */
package com.kwai.kop.debug.kxb

import android.content.Context
import android.widget.Toast

import com.kwai.kop.debug.debugmanager.IKopDebugManager
import com.kwai.kop.internal.kxb.toKop
import com.kwai.kop.internal.kxb.toKxbPlatformType
import com.kwai.kop.model.KopBundle
import com.kwai.kxb.KxbManager
import com.kwai.kxb.update.KxbDir
import com.kwai.kxb.utils.subscribeOnWorkThread
import com.kwai.kxb.storage.KxbBundleDaoFactory
import com.velbeno.utility.io.FileUtils

import io.reactivex.Single

import org.json.JSONObject

/**
 * KXB 调试管理器
 */
internal object KxbDebugManager : IKopDebugManager {

    override fun getName(): String = "KXB"

    override val context: Context
        get() = KxbManager.kxbConfig.context

    override fun isMainSubEnabled(): Boolean {
        return KxbDebugPreferenceImpl.isMainSubEnabled
    }

    override fun queryCacheBundles(bizType: String): Single<List<KopBundle>> {
        // The conversion happens eagerly when the method is called, outside the callable, so any
        // failure in it surfaces at call time rather than through the Single.
        val kxbPlatformType = bizType.toKxbPlatformType()
        return Single.fromCallable {
            KxbManager.of(kxbPlatformType).getCacheBundles()
        }.subscribeOnWorkThread().map { cacheBundles ->
            cacheBundles.map { it.toKop() }
        }
    }

    override fun deleteDownloadDir(bizType: String) {
        // This runs synchronously on the caller's thread, and the toast shows unconditionally
        // afterwards. Toast needs a Looper thread, so callers should invoke this from the main
        // thread.
        FileUtils.deleteQuietly(KxbDir.getDownloadDir(bizType.toKxbPlatformType().name))
        Toast.makeText(context, "已清除", Toast.LENGTH_SHORT).show()
    }

    override fun cleanAllBundles(bizType: String): Single<Boolean> {
        return Single.fromCallable {
            // Unlike the query methods, the platform type is converted inside the callable, so the
            // conversion runs on the work thread and any failure becomes an error of the Single.
            val kxbPlatformType = bizType.toKxbPlatformType()
            KxbBundleDaoFactory.of(kxbPlatformType).cleanAll()
            // Emits true whenever `cleanAll` returns normally; an exception from it reaches the
            // subscriber as onError instead.
            true
        }.subscribeOnWorkThread()
    }

    override fun queryDbBundles(bizType: String): Single<List<KopBundle>> {
        val kxbPlatformType = bizType.toKxbPlatformType()
        return Single.fromCallable {
            KxbManager.of(kxbPlatformType).getDbBundles()
        }.subscribeOnWorkThread().map { dbBundles ->
            dbBundles.map { it.toKop() }
        }
    }

    override fun queryPresetBundles(bizType: String): Single<List<KopBundle>> {
        // No `subscribeOnWorkThread` here, so the preset lookup runs on whatever scheduler the
        // subscriber uses.
        return Single.fromCallable {
            val presetService = KxbManager.kxbConfig.presetService
            val presetResourceConfig = presetService.getPresetBundleConfig(bizType.toKxbPlatformType())
            presetResourceConfig.map {
                val kopBundle = KopBundle()
                kopBundle.bundleId = it.bundleId
                kopBundle.versionCode = it.versionCode
                kopBundle.versionName = it.versionName
                // 资源扩展信息
                if (!it.extraInfo.isNullOrEmpty()) {
                    // Null or empty `extraInfo` is skipped and the field keeps its default.
                    // Malformed JSON throws `JSONException`, which fails the whole list.
                    kopBundle.extraInfo = JSONObject(it.extraInfo!!)
                }
                kopBundle.presetFilename = it.assetFileName
                kopBundle
            }
        }
    }
}
