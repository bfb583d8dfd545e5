/*
 * Central singleton that keeps one bundle manager per platform type plus the shared configuration.
 * The configuration is set either by an explicit init call or, on first read of kxbConfig, by a
 * provider obtained through ImplManager, which then calls init. Only the first init takes effect:
 * it records the app create time, schedules loading of every platform's bundles from database to
 * memory on the IO scheduler, and preloads cached API responses. The object's init block wires
 * storage and logging to read their context and log service from kxbConfig when they need them.
 */
package com.kwai.kxb

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.kwai.kxb.service.BaseServiceProvider
import com.kwai.kxb.service.ILogService
import com.kwai.kxb.service.ILogServiceProvider
import com.kwai.kxb.storage.BundleStorageProvider
import com.kwai.kxb.storage.IContextProvider
import com.kwai.kxb.storage.clean.KxbDiskCacheHandler
import com.kwai.kxb.update.KxbDir
import com.kwai.kxb.update.remote.api.ApiResponseCache
import com.kwai.kxb.utils.KxbSchedulers
import com.kwai.kxb.utils.Md5Utils
import com.kwai.kxb.utils.assertNotOnMainThread
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.impl.ImplManager
import com.velbeno.utility.io.FileUtils
import java.io.File

internal object KxbManager {

    /**
     * Built on first access with an entry for every PlatformType value, so the non-null assertion
     * in of() holds for any enum constant.
     */
    private val mBundleManagerMap: Map<PlatformType, KxbBundleManager> by lazy {
        mutableMapOf<PlatformType, KxbBundleManager>().also {
            PlatformType.values().forEach { platformType ->
                it[platformType] = KxbBundleManager(platformType)
            }
        }
    }

    internal val diskCacheHandler: KxbDiskCacheHandler by lazy { KxbDiskCacheHandler() }

    internal val initTime = System.currentTimeMillis()

    /**
     * Stays -1 until init copies the app create time from the config.
     */
    internal var kxbInitTime: Long = -1

    @SuppressLint("StaticFieldLeak")
    private var mKxbConfig: KxbConfig? = null

    /**
     * When init was never called, the first read builds the config from the provider and passes it
     * to init, which starts the bundle sync and cache preload.
     */
    val kxbConfig: KxbConfig by lazy {
        mKxbConfig ?: (ImplManager.create<KxbConfigProvider>().getConfig()).also {
            init(it)
        }
    }

    init {
        BundleStorageProvider.init(object : IContextProvider {
            override fun get(): Context = kxbConfig.context
        })

        BaseServiceProvider.Builder()
                .logService(object : ILogServiceProvider {
                    override fun get(): ILogService = kxbConfig.logService
                })
                .build()
    }

    internal val context: Application by lazy { kxbConfig.context }

    fun getDiskCacheHandler(): KxbDiskCacheHandler = diskCacheHandler

    fun init(kxbConfig: KxbConfig) {
        // Later calls are ignored, so the first config passed in wins.
        if (mKxbConfig != null) {
            return
        }

        mKxbConfig = kxbConfig
        kxbInitTime = kxbConfig.appSystemService.getAppCreateTime()

        afterInit()
    }

    fun of(platformType: PlatformType): KxbBundleManager = mBundleManagerMap[platformType]!!

    @WorkerThread
    fun cleanAllData(context: Context) {
        cleanDatabases(context)
        cleanKxbRootDir(context)
    }

    fun checkManifest(metaFile: File): Boolean {
        assertNotOnMainThread()

        // A missing meta file counts as passing the check.
        if (!metaFile.exists()) {
            return true
        }

        // Stays false if reading or parsing throws, for example when a non-string value fails the
        // cast below.
        var check = false
        try {
            val metaContent = FileUtils.readFileToString(metaFile)
            val bundleDir = metaFile.parentFile
            val bundlesMeta = Gson().fromJson<Map<*, *>>(metaContent, Map::class.java)

            // every listed file must match its recorded md5
            check = bundlesMeta.none {
                (it.value as String) != Md5Utils.fileMd5(File(bundleDir, it.key as String))
            }
        } catch (ignore: Exception) {
        }

        return check
    }

    private fun afterInit() {
        syncMemoryBundles()
        preloadResponseCache()
    }

    private fun syncMemoryBundles() {
        // Reading from the database runs on the IO scheduler rather than on the thread that called
        // init.
        KxbSchedulers.IO.scheduleDirect {
            PlatformType.values().forEach { platformType ->
                of(platformType).readBundlesFromDbToMemory()
            }
        }
    }

    private fun preloadResponseCache() {
        ApiResponseCache.preload()
    }

    private fun cleanDatabases(context: Context) {
        PlatformType.values()
                .forEach { context.deleteDatabase(it.dbName) }
    }

    private fun cleanKxbRootDir(context: Context) {
        FileUtils.deleteQuietly(KxbDir.getKxbRootDir(context))
    }
}
