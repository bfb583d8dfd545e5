/*
 * Keeps the last update response in memory and mirrors it as JSON to a file under the root
 * directory, so lookups for a single bundle can be answered without a network call. saveSync and
 * saveAsync replace both copies and reset the timestamp. readResponseFromCache and preload fill
 * memory from the file. removeInvalidBundleSync drops matching entries and rewrites the file.
 * Lookups skip offline or rolled-back entries, and isExpired measures the timestamp against an
 * interval that ExpConfig gives per platform and bundle. The async variants post the synchronized
 * methods onto the IO scheduler.
 */
package com.kwai.kxb.update.remote.api

import androidx.annotation.WorkerThread
import com.kwai.kxb.Kxb
import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.KxbDebugStorage
import com.kwai.kxb.network.model.BundleInfo
import com.kwai.kxb.network.model.UpdateResponse
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.KxbDir
import com.kwai.kxb.utils.KxbSchedulers
import com.kwai.kxb.utils.assertNotOnMainThread
import com.velbeno.utility.io.FileUtils
import java.io.File

internal object ApiResponseCache {

    /**
     * A value of 0 means nothing was loaded or saved in this process, and isExpired treats that as
     * expired.
     */
    private var mLastCacheTimestamp: Long = 0L

    /**
     * It is volatile because preload and the public getBundle read it without the lock, so they
     * must see writes made under it.
     */
    @Volatile
    private var mResponse: UpdateResponse? = null

    private val RESPONSE_CACHE_FILE = File(KxbDir.getKxbRootDir(), "kxb_response_cache")

    @Synchronized
    internal fun readResponseFromCache() {
        try {
            mResponse = Kxb.gson.fromJson(FileUtils.readFileToString(
                RESPONSE_CACHE_FILE), UpdateResponse::class.java)
            // The file's modification time is used, so age counts from when the response was
            // written, not when it was read. This line is reached only if parsing did not throw.
            mLastCacheTimestamp = RESPONSE_CACHE_FILE.lastModified()
            kxbLog.i("read response cache success")
        } catch (e: Exception) {
            kxbLog.w("read response cache failed", e)
        }
    }

    @Synchronized
    internal fun removeInvalidBundleSync(platformType: PlatformType, invalidBundles: List<BundleEntity>?) {
        //无效bundle列表为空，直接返回
        if (invalidBundles.isNullOrEmpty()) {
            kxbLog.i("remove invalid bundle is null, return.")
            return
        }

        // If the platform has no list, or the list is not a MutableList, the method returns and
        // changes nothing.
        val list = mResponse?.data?.bundles?.get(platformType) as? MutableList ?: return
        // An entry matches only on both bundleId and versionCode. For example, an invalid entry
        // (a, 5) removes (a, 5) but keeps (a, 6).
        val removeAllResult = list.removeAll { bundleInfo ->
            val found = invalidBundles.any { invalid ->
                invalid.bundleId == bundleInfo.bundleId && invalid.versionCode == bundleInfo.versionCode
            }
            if (found) {
                kxbLog.i("$bundleInfo was removed from response cache.")
            }
            return@removeAll found
        }
        // The file is rewritten only when at least one entry was actually removed.
        if (removeAllResult) {
            FileUtils.writeStringToFile(RESPONSE_CACHE_FILE, Kxb.gson.toJson(mResponse))
        }
    }

    @Synchronized
    internal fun saveSync(response: UpdateResponse) {
        mResponse = response
        // Saving restarts the expiry clock from the current wall-clock time.
        mLastCacheTimestamp = System.currentTimeMillis()
        FileUtils.writeStringToFile(RESPONSE_CACHE_FILE, Kxb.gson.toJson(response))
        kxbLog.i("save response cache")
    }

    /**
     * 在多次bundle查询时，需要同步获取响应缓存，缓存在 'mResponse' 中
     */
    private fun syncGetResponse(): UpdateResponse? {
        if (mResponse != null) {
            return mResponse
        }

        // With no file present, the method returns null instead of letting the read throw.
        if (!RESPONSE_CACHE_FILE.isFile) {
            return null
        }

        return try {
            Kxb.gson.fromJson(FileUtils.readFileToString(
                RESPONSE_CACHE_FILE),
                UpdateResponse::class.java
            ).apply {
                // The parsed value is stored only if memory is still empty, so a response saved
                // meanwhile is not overwritten. The parsed value is still returned.
                if (mResponse == null) {
                    mResponse = this
                }
            }
        } catch (e: Throwable) {
            kxbLog.w("parse response cache file failed", e)
            null
        }
    }

    /**
     * The check is repeated on the IO thread because a save or another preload may fill memory
     * before the task runs.
     */
    fun preload() {
        if (mResponse != null) {
            return
        }

        KxbSchedulers.IO.scheduleDirect {
            if (mResponse != null) {
                return@scheduleDirect
            }

            if (!RESPONSE_CACHE_FILE.isFile) {
                kxbLog.i("response cache is not a file")
                return@scheduleDirect
            }

            readResponseFromCache()
        }
    }

    fun removeInvalidBundle(platformType: PlatformType, invalidBundles: List<BundleEntity>?) {
        KxbSchedulers.IO.scheduleDirect {
            removeInvalidBundleSync(platformType, invalidBundles)
        }
    }

    fun saveAsync(updateResponse: UpdateResponse) {
        KxbSchedulers.IO.scheduleDirect {
            saveSync(updateResponse)
        }
    }

    /**
     * 阻塞当前线程，从本地响应缓存中读取
     */
    @WorkerThread
    fun syncGetBundle(platformType: PlatformType, bundleId: String): BundleInfo? {
        //在工作线程调用
        assertNotOnMainThread()
        // Unlike the public getBundle, this path can fall back to reading the file and ignores the
        // debug switch.
        return getBundle(syncGetResponse(), platformType, bundleId)
    }

    fun getBundle(platformType: PlatformType, bundleId: String): BundleInfo? {
        //debug后门。可以不从缓存获bundle
        if (!KxbDebugStorage.getKxbDebugPreference().isResponseCacheEnabled) {
            kxbLog.i("response cache is disabled by debug switch")
            return null
        }

        // This looks only at memory, so it returns null until a preload, read or save has filled
        // it.
        return getBundle(mResponse, platformType, bundleId)
    }

    @Synchronized
    private fun getBundle(updateResponse: UpdateResponse?,
                          platformType: PlatformType, bundleId: String): BundleInfo? {
        return updateResponse?.data?.bundles
            ?.get(platformType)
            ?.firstOrNull {
                // Entries marked offline or rollback are skipped, and a null flag counts as false.
                !(it.offline == true || it.rollback == true) && it.bundleId == bundleId
            }
    }

    fun isExpired(platformType: PlatformType, bundleId: String): Boolean {
        if (mLastCacheTimestamp == 0L) {
            return true
        }
        // A missing config for the platform or the bundle makes the cache count as expired.
        val expireMills = ExpConfig.getApiResponseExpireIntervalConfig()[platformType]?.get(bundleId)
        if (expireMills == null) {
            return true
        }
        // For example, with a timestamp of 1000 and an interval of 500, the cache is expired once
        // the time reaches 1500.
        return System.currentTimeMillis() >= mLastCacheTimestamp + expireMills
    }
}
