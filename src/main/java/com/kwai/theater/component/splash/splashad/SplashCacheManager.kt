/*
 * Keeps at most one preloaded splash ad, both in memory and as one serialized file in the app's
 * files directory, and fetches a new one when the ad is used or too old. initialize reads the file
 * on the IO scope and fills the memory cache, or else schedules a request. Requests go through
 * KwaiSplashLoadUtil. A loaded ad is stored in memory at once and written to disk in the
 * background with a SHA-256 checksum. The isRequesting flag and the single tracked retry runnable
 * allow one request chain at a time, with up to two delayed retries on the main handler. Handing
 * out an ad clears both caches and starts the next preload.
 */
package com.kwai.theater.component.splash.splashad

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.kwai.theater.component.base.ad.kwai.KwaiSplashLoadUtil
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.item.model.RenderType
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.Utils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SplashCacheManager private constructor(context: Context) {
    /**
     * SupervisorJob keeps one failed background task from cancelling the others launched on this
     * scope.
     */
    private val backgroundScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val context: Context = context
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    @Volatile
    private var memoryCache: CachedAdData? = null
    /**
     * True while a request chain holds the slot; it is taken with compareAndSet, so two callers
     * cannot both start a request.
     */
    private val isRequesting: AtomicBoolean = AtomicBoolean(false)
    @Volatile
    private var currentRetryRunnable: Runnable? = null

    /**
     * Call this once at startup. A file that reads back but whose name timestamp is older than
     * AD_EXPIRE_TIME is not used. In that case, or on any exception, a cold-launch request is
     * posted to the UI thread after the configured cacheTime delay rather than at once.
     */
    fun initialize() {
        backgroundScope.launch {
            try {
                val data = loadAdFromFile()
                if (data != null && !isFileCacheExpired()) {
                    memoryCache = data
                    Logger.d(TAG, "load ad from file: $data")
                } else {
                    Logger.d(TAG, "load ad from file failed, request ad now")
                    Utils.runOnUiThreadDelay({ requestSplashAd(true) },
                        ConfigManagerSingle.getInstance().splashRequestStrategy.cacheTime)
                }
            } catch (e: Exception) {
                Logger.printStackTrace(e)
                Utils.runOnUiThreadDelay({ requestSplashAd(true) },
                    ConfigManagerSingle.getInstance().splashRequestStrategy.cacheTime)
            }
        }
    }

    /**
     * Hands out the cached ad (if still valid) and immediately drops it so that a fresh one is preloaded.
     */
    fun getSplashAdFromCache(): CachedAdData? {
        // The value is read before clearCurrentAdAndPreload nulls the field, so the caller still
        // gets it while the next preload starts; each call consumes the cache even when it returns
        // null.
        val cache = memoryCache
        clearCurrentAdAndPreload()
        if (cache != null && !cache.isExpired()) {
            return cache
        }
        memoryCache = null
        return null
    }

    /**
     * Unlike getSplashAdFromCache, this only peeks and leaves the cache in place, though an
     * expired entry is still reported to the monitor by isExpired.
     */
    fun hasCachedAd(): Boolean {
        val cache = memoryCache
        return cache != null && !cache.isExpired()
    }

    fun preloadSplashAd(isColdLaunchPreload: Boolean = false) {
        backgroundScope.launch {
            // shouldRequestAd runs on the IO scope because it lists the files directory.
            if (shouldRequestAd()) {
                requestSplashAd(isColdLaunchPreload)
            }
        }
    }

    private fun requestSplashAd(isColdLaunchPreload: Boolean) {
        // Does nothing while another request or a retry holds the flag.
        if (!isRequesting.compareAndSet(false, true)) {
            return
        }
        // A fresh chain starts at retryCount 0, so any older scheduled retry is dropped first.
        clearPendingRetryTask()
        realRequest(isColdLaunchPreload, 0)
    }

    private fun realRequest(isColdLaunchPreload: Boolean, retryCount: Int) {
        UnionSplashMonitor.reportAdUnionSplashPreloadStart(ArrayList(), isColdLaunchPreload, 2,
            RenderType.SELF_RENDER.value, -1, true)
        KwaiSplashLoadUtil.requestSplashAd(isColdLaunchPreload, object : SplashAdListener {
            override fun onADError(adType: Int, errorCode: Int, errorMsg: String?) {
                // The flag is cleared on every error, so a new request can pass the guard in
                // requestSplashAd and cancel a scheduled retry.
                isRequesting.set(false)
                // With MAX_RETRY_COUNT at 2: if attempt 0 fails, a retry follows after 10 s; if
                // attempt 1 fails, a retry follows after 10 min; if attempt 2 fails, nothing more
                // is scheduled, so there are three attempts at most.
                if (retryCount < MAX_RETRY_COUNT) {
                    // First retry after a short delay, the second one after a long delay
                    val delay = when (retryCount) {
                        0 -> FIRST_RETRY_DELAY
                        1 -> SECOND_RETRY_DELAY
                        else -> return
                    }
                    // The runnable is kept so that a successful load or a new request can cancel
                    // it through clearPendingRetryTask. The retry takes the flag as requestSplashAd
                    // does, so no parallel request starts while it runs.
                    val retry = Runnable {
                        if (isRequesting.compareAndSet(false, true)) {
                            realRequest(isColdLaunchPreload, retryCount + 1)
                        }
                    }
                    currentRetryRunnable = retry
                    mainHandler.postDelayed(retry, delay)
                }
            }

            override fun onADLoaded(adType: Int, ecpm: Long, data: AdResultData?) {
                isRequesting.set(false)
                clearPendingRetryTask()
                if (data != null) {
                    // The result is marked as coming from the cache before it is stored.
                    data.isCache = true
                    cacheAdData(CachedAdData(data, ecpm, System.currentTimeMillis()))
                }
            }

            override fun onADClicked(adType: Int) {}

            override fun onADDismissed(adType: Int) {}

            override fun onADExposure(adType: Int) {}
        }, true)
    }

    /**
     * Skips the request while one is running or a fresh memory entry exists. Otherwise the answer
     * depends only on the file, so a fresh file that was never loaded into memory also suppresses
     * the request.
     */
    private fun shouldRequestAd(): Boolean {
        if (isRequesting.get()) {
            return false
        }
        val cache = memoryCache
        if (cache != null && !cache.isExpired()) {
            return false
        }
        return isFileCacheExpired()
    }

    /**
     * The file cache counts as expired when there is no cache file or the timestamp in its name is too old.
     */
    private fun isFileCacheExpired(): Boolean {
        return try {
            val currentCacheFile = getCurrentCacheFile()
            if (currentCacheFile != null && currentCacheFile.exists()) {
                val fileName = currentCacheFile.name
                // For a name like splash_ad_cache_5000.dat this yields 5000, the timestamp that
                // saveAdToFile put in the name; a name whose middle part is not a number falls
                // through to the expired result.
                val timestamp = fileName.removePrefix(CACHE_FILE_PREFIX).removeSuffix(CACHE_FILE_SUFFIX).toLongOrNull()
                if (timestamp != null) {
                    // Example: with the 20 hour limit, a file written 21 hours ago is over the
                    // limit and counts as expired.
                    val expired = System.currentTimeMillis() - timestamp >= AD_EXPIRE_TIME
                    if (expired) {
                        UnionSplashMonitor.reportAdCacheExpired()
                    }
                    return expired
                }
            }
            true
        } catch (e: Exception) {
            Logger.printStackTrace(e)
            true
        }
    }

    private fun getCurrentCacheFile(): File? {
        return try {
            // Returns the first file matching the prefix and suffix; saveAdToFile deletes the
            // current file before writing, so normally there is at most one. If listFiles returns
            // null, the result is null.
            context.filesDir.listFiles { _, name ->
                name.startsWith(CACHE_FILE_PREFIX) && name.endsWith(CACHE_FILE_SUFFIX)
            }?.firstOrNull()
        } catch (e: Exception) {
            Logger.printStackTrace(e)
            null
        }
    }

    private fun cacheAdData(cachedData: CachedAdData) {
        Logger.d(TAG, "\u7f13\u5b58\u5e7f\u544a\u6570\u636e\u5230\u5185\u5b58\u548c\u6587\u4ef6")
        // Memory is set at once, so hasCachedAd sees the ad before the disk write finishes.
        memoryCache = cachedData
        backgroundScope.launch {
            saveAdToFile(cachedData)
        }
    }

    private fun saveAdToFile(data: CachedAdData) {
        try {
            // The old file is removed first so that getCurrentCacheFile finds the new one. The
            // load timestamp goes into the name so isFileCacheExpired can read it without opening
            // the file.
            clearCurrentCacheFile()
            val fileName = CACHE_FILE_PREFIX + data.timestamp + CACHE_FILE_SUFFIX
            val file = File(context.filesDir, fileName)
            val checksum = calculateChecksum(data)
            val verifiedData = VerifiedCacheData(data, checksum)
            FileOutputStream(file).use { fos -> ObjectOutputStream(fos).use { it.writeObject(verifiedData) } }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }

    private fun loadAdFromFile(): CachedAdData? {
        try {
            val currentCacheFile = getCurrentCacheFile()
            if (currentCacheFile == null || !currentCacheFile.exists()) {
                return null
            }
            // A file that holds some other object type yields null through the safe cast and is
            // left in place.
            val verifiedData = FileInputStream(currentCacheFile).use { fis ->
                ObjectInputStream(fis).use { it.readObject() as? VerifiedCacheData }
            } ?: return null
            // Reject the file if its content does not match the stored checksum
            if (calculateChecksum(verifiedData.cachedAdData) != verifiedData.checksum) {
                Logger.w(TAG, "Cache file has been tampered, deleting corrupted file")
                currentCacheFile.delete()
                return null
            }
            return verifiedData.cachedAdData
        } catch (e: Exception) {
            Logger.printStackTrace(e)
            // On a read or deserialization error the file is deleted, so the next start does not
            // fail on it again.
            getCurrentCacheFile()?.delete()
            return null
        }
    }

    private fun clearCurrentCacheFile() {
        try {
            val currentCacheFile = getCurrentCacheFile()
            if (currentCacheFile != null && currentCacheFile.exists()) {
                currentCacheFile.delete()
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }

    private fun clearCurrentAdAndPreload() {
        // Memory is cleared synchronously. The file deletion and the preload then run in that
        // order on the IO scope, so shouldRequestAd sees no file and the request goes ahead unless
        // one is already running or a newer ad has arrived in memory.
        memoryCache = null
        backgroundScope.launch {
            clearCurrentCacheFile()
            preloadSplashAd(false)
        }
    }

    private fun clearPendingRetryTask() {
        currentRetryRunnable?.let {
            mainHandler.removeCallbacks(it)
            currentRetryRunnable = null
        }
    }

    /**
     * SHA-256 of the serialized data as a hex string; falls back to a timestamp/ecpm key if hashing fails.
     */
    private fun calculateChecksum(data: CachedAdData): String {
        return try {
            // The checksum covers the Java serialization of the whole CachedAdData, and
            // loadAdFromFile recomputes it the same way over the object it reads back. Each byte
            // becomes two lowercase hex digits, 64 characters in all. If hashing or serialization
            // throws, a key built from timestamp and ecpm is used instead.
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes = ByteArrayOutputStream().use { byteStream ->
                ObjectOutputStream(byteStream).use { it.writeObject(data) }
                byteStream.toByteArray()
            }
            digest.digest(bytes).joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
            "fallback_${data.timestamp}_${data.ecpm}"
        }
    }

    data class CachedAdData(
        val adResultData: AdResultData,
        val ecpm: Long,
        val timestamp: Long
    ) : Serializable {
        val serialVersionUID: Long = 8144289428802129205L

        /**
         * Age is measured from the load time held in timestamp; every check that finds the entry
         * expired reports to the monitor, so repeated checks report repeatedly.
         */
        fun isExpired(): Boolean {
            if (System.currentTimeMillis() - timestamp >= AD_EXPIRE_TIME) {
                UnionSplashMonitor.reportAdCacheExpired()
                return true
            }
            return false
        }
    }

    /**
     * The wrapper written to disk: the ad together with the checksum computed when it was saved.
     */
    data class VerifiedCacheData(
        val cachedAdData: CachedAdData,
        val checksum: String
    ) : Serializable {
        val serialVersionUID: Long = 2536056596548289850L
    }

    companion object {
        private const val CACHE_FILE_PREFIX = "splash_ad_cache_"
        private const val CACHE_FILE_SUFFIX = ".dat"

        /**
         * Applies both to the memory entry and to the timestamp in the file name.
         */
        private var AD_EXPIRE_TIME = TimeUnit.HOURS.toMillis(20)

        /**
         * Holds the application context from ServiceProvider, not an Activity.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: SplashCacheManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check under the lock stops two threads from each creating an instance.
         */
        fun getInstance(): SplashCacheManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SplashCacheManager(ServiceProvider.getApplication())
                    .also { INSTANCE = it }
            }
        }

        private const val TAG = "UnionSplashCacheManager"

        /**
         * 10 seconds and 10 minutes, used by onADError as the delays before the first and second
         * retry.
         */
        private const val FIRST_RETRY_DELAY = 1000L * 10L
        private const val SECOND_RETRY_DELAY = 1000L * 60L * 10L
        private const val MAX_RETRY_COUNT = 2
    }

}
