/*
 * Keeps downloaded web resource packages, keyed by hyId, in step with the server's update list and
 * with local disk, storage and two in-memory maps. cachedRequestInfo holds entries built from
 * server data, and cachedMatchInfo holds entries built after a package is installed; small helpers
 * update a map, storage where they call it, and the listeners together. Control runs from
 * requestPackageInfo through innerUpdateOfflinePackage and handleUpdateResult into
 * handleInfoUpdate, which starts newHandleRequestInfo for each package that should download. That
 * chain downloads, applies a patch or unzips, and then loadMatchInfoFromRequestInfo records the
 * result. Disk and cache work runs on the named worker scheduler, and the subscriptions started
 * here go to autoDispose so that dispose cancels them together.
 */
package com.kwai.yoda.offline

import android.os.Build
import android.os.SystemClock

import androidx.annotation.WorkerThread

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.download.IKwaiDownloader
import com.kwai.middleware.azeroth.net.response.AzerothApiError
import com.kwai.middleware.azeroth.net.response.AzerothApiObserver
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.middleware.leia.response.EmptyResponse
import com.kwai.middleware.skywalker.bus.MessageBus
import com.kwai.middleware.skywalker.ext.clear
import com.kwai.middleware.skywalker.ext.fileCount
import com.kwai.middleware.skywalker.ext.fileSize
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.middleware.skywalker.ext.read
import com.kwai.middleware.skywalker.utils.CompressUtils
import com.kwai.middleware.skywalker.utils.MD5Utils
import com.velbeno.utility.NetworkUtils
import com.kwai.middleware.skywalker.utils.SystemUtils
import com.kwai.middleware.skywalker.utils.TextUtils
import com.kwai.yoda.Yoda
import com.kwai.yoda.YodaError
import com.kwai.yoda.YodaInitConfig
import com.kwai.yoda.api.YodaApiService
import com.kwai.yoda.cache.codecache.YodaCodeCacheManager
import com.kwai.yoda.cache.offline.OfflineInjector
import com.kwai.yoda.event.WebViewEventCommunication
import com.kwai.yoda.fileManager.YodaFileManager
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.kernel.YodaV2
import com.kwai.yoda.logger.YodaBatchLogger
import com.kwai.yoda.offline.log.DownloadStatusInfo
import com.kwai.yoda.offline.log.NotPatchCodeEnum
import com.kwai.yoda.offline.log.OfflinePackageLoadRecord
import com.kwai.yoda.offline.log.PatchFailError
import com.kwai.yoda.offline.model.BaseOfflinePackageInfo
import com.kwai.yoda.offline.model.ManifestContentParam
import com.kwai.yoda.offline.model.NetOfflinePackageInfo
import com.kwai.yoda.offline.model.OfflinePackageResponse
import com.kwai.yoda.offline.v2diff.V2DiffHandler
import com.kwai.yoda.store.YodaStorage
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.helper.GsonHelper
import com.kwai.yoda.util.YodaFileUtil
import com.kwai.yoda.kernel.debug.YodaLogcat

import hm.NamedExecutorFactory

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * 离线包请求处理类
 */
open class OfflinePackageHandler(config: YodaInitConfig) {
    /**
     * Holds the disk layout and the feature switches. Both switches are read once, when the
     * companion is first initialized, and fall back to false when no switch source is present, so
     * a later change to the switch value is not seen. PACKAGE_ROOT_PATH, ZIP_ROOT_PATH and
     * PATCH_ROOT_PATH are fixed strings under the app files directory. They name the same folders
     * that the deprecated getRootFolder, getPackageZipFolder and getPackageZipPatchFolder helpers
     * create on demand.
     */
    companion object {
        /**
         * Log tag shared by the log calls in this class; some calls pass the literal class name
         * instead.
         */
        private const val TAG = "OfflinePackageHandler"

        /**
         * 根目录目录名称
         */
        const val DIR_NAME_PACKAGE = "yoda_offline_package"

        /**
         * 存放压缩包的目录名称，放在根目录下
         */
        private const val DIR_NAME_PACKAGE_ZIP = "zip"

        /**
         * 存放差量包的目录名称，放在根目录下
         */
        private const val DIR_NAME_PACKAGE_PATCH = "patch"

        /**
         * 离线包文件校验开关
         */
        private val yodaOfflinePackageCheck: Boolean = Azeroth2.switch?.getBooleanValue(
                null, "yoda_check_offline_package_file", false
        ) ?: false

        /**
         * 离线包解压修复开关
         */
        private val yodaOfflineUnzipFix: Boolean = Azeroth2.switch?.getBooleanValue(
            null, "yoda_offline_unzip_fail_fix", false) ?: false

        /**
         * 离线包存放的根目录
         */
        internal val PACKAGE_ROOT_PATH =
				Azeroth2.appContext.filesDir.absolutePath + File.separator + DIR_NAME_PACKAGE

        /**
         * 压缩包所在目录
         */
        private  val ZIP_ROOT_PATH =
                PACKAGE_ROOT_PATH + File.separator + DIR_NAME_PACKAGE_ZIP

        /**
         * 压缩差量包所在目录
         */
        private  val PATCH_ROOT_PATH =
            PACKAGE_ROOT_PATH + File.separator + DIR_NAME_PACKAGE_PATCH

        /**
         * 下载的业务类型
         */
        const val DOWNLOAD_BIZ_TYPE = DIR_NAME_PACKAGE

        /**
         * 下载优先级：按入队顺序
         */
        const val DOWNLOAD_PRIORITY_ENQUEUE = 0

        /**
         * 下载优先级：初始化
         */
        const val DOWNLOAD_PRIORITY_INIT = 1

        /**
         * 下载网络异常错误码
         */
        private const val DOWNLOAD_ERROR_NETWORK = -1911
        /**
         * Cleanup types dispatched by delOfflineFile on the worker scheduler; a value outside 0 to
         * 4 matches no branch and does nothing.
         */
        const val EVA_LOW_DISK = 0
        const val EVA_MANUAL = 1
        const val EVA_ONLY_ZIP = 2
        const val EVA_UDE_SIZE = 3
        const val EVA_UDE_TIME = 4

        /**
         * 用来描述离线包的 manifest 文件
         */
        const val FILENAME_PACKAGE_MANIFEST = "_manifest_.json"

        /**
         * Clears the whole package root, including the zip and patch subfolders, through the file
         * manager in DELETE mode; nothing is cleared when getFolder returns null.
         */
        @JvmStatic
        @WorkerThread
        fun clearRootPath() {
            // The safe call makes a null folder a silent no-op; the log line below still runs.
            YodaFileManager.getFolder(PACKAGE_ROOT_PATH, "DELETE")
                ?.clear()
            YodaLogcat.i("all offline has been cleaned")
        }

        /**
         * Returns the manifest path inside the hyId folder without checking that the manifest
         * itself exists; callers such as isManifestFileExists check exists() themselves.
         */
        @Deprecated(message = "该方法后续不再暴露，未来将会废弃")
        @JvmStatic
        fun getManifestFile(hyId: String): File? {
            // getPackageFileFolder creates the folder when it is missing, so this call can leave
            // an empty folder behind.
            val packageFolder = getPackageFileFolder(hyId)
            if (!packageFolder.exists()) {
                return null
            }
            return File(packageFolder, FILENAME_PACKAGE_MANIFEST)
        }

        /**
         * Returns rootFolder/hyId and creates the folder and any missing parents as a side effect.
         */
        @Deprecated(message = "该方法后续不再暴露，未来将会废弃")
        @JvmStatic
        fun getPackageFileFolder(hyId: String): File {
            val folder = File(getRootFolder(), hyId)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            return folder
        }

        /**
         * Returns the zip path for hyId inside the zip folder. When UDE statistics are off it
         * creates an empty file if none exists; when they are on it only returns the path, so
         * exists() still shows whether a zip was downloaded.
         */
        @Deprecated(message = "该方法后续不再暴露，未来将会废弃")
        @JvmStatic
        fun getPackageZipFile(hyId: String): File {
            val file = File(getPackageZipFolder(), hyId)
            if (!YodaSwitchHelper.udeConfig.useUDEStatistics()) {
                if (!file.exists()) {
                    file.createNewFile()
                }
            }
            return file
        }

        /**
         * Returns rootFolder/zip, creating it when missing; getRootFolder also creates the root
         * first.
         */
        @Deprecated(message = "该方法后续不再暴露，未来将会废弃")
        @JvmStatic
        fun getPackageZipFolder(): File {
            val packageFolder = File(getRootFolder(), DIR_NAME_PACKAGE_ZIP)
            if (!packageFolder.exists()) {
                packageFolder.mkdirs()
            }
            return packageFolder
        }

        /**
         * Returns the bsdiff patch path for hyId and creates an empty file when missing;
         * createNewFile can throw IOException, as declared.
         */
        @Deprecated(message = "该方法后续不再暴露，未来将会废弃")
        @JvmStatic
        @Throws(IOException::class)
        fun getPackageZipPatchFile(hyId: String): File {
            val file = File(getPackageZipPatchFolder(), hyId)
            if (!file.exists()) {
                file.createNewFile()
            }
            return file
        }

        /**
         * Returns rootFolder/patch, creating it when missing; this is the same folder as
         * PATCH_ROOT_PATH.
         */
        @Deprecated(message = "该方法后续不再暴露，未来将会废弃")
        @JvmStatic
        fun getPackageZipPatchFolder(): File {
            val packagePatchFolder = File(getRootFolder(), DIR_NAME_PACKAGE_PATCH)
            if (!packagePatchFolder.exists()) {
                packagePatchFolder.mkdirs()
            }
            return packagePatchFolder
        }

        /**
         * Builds the root from the app files directory on each call and creates it when missing,
         * so every folder helper above starts from an existing root.
         */
        @Deprecated(message = "该方法后续不再暴露，未来将会废弃")
        @JvmStatic
        fun getRootFolder(): File {
            val rootFolder = File(Azeroth2.appContext.filesDir, DIR_NAME_PACKAGE)
            if (!rootFolder.exists()) {
                rootFolder.mkdirs()
            }
            return rootFolder
        }

        /**
         * Null from getManifestFile, when the package folder is missing, is turned into false by
         * nullAsFalse.
         */
        @Deprecated(message = "该方法后续不再暴露，未来将会废弃")
        @JvmStatic
        fun isManifestFileExists(hyId: String): Boolean {
            return getManifestFile(hyId)?.exists().nullAsFalse()
        }

        /**
         * Checks the zip without creating it, unlike getPackageZipFile(hyId), which may create an
         * empty file.
         */
        @Deprecated(message = "该方法后续不再暴露，未来将会废弃")
        @JvmStatic
        fun isZipFileExists(hyId: String): Boolean {
            return File(getPackageZipFolder(), hyId).exists()
        }

        /**
         * Clears the rootFolder/<hyId>_temp_unzip folder if present; any exception is logged and
         * swallowed, so callers carry on with the rest of their cleanup.
         */
        @Deprecated(message = "该方法后续不再暴露，未来将会废弃")
        @JvmStatic
        fun removePackageFileTempFolder(hyId: String) {
            try {
                // 如果有，尝试清理下 temp 文件夹
                val tempPackageFile = File(getRootFolder(), hyId + "_temp_unzip")
                if (tempPackageFile.exists()) {
                    tempPackageFile.clear()
                }
            } catch (e: Exception) {
                YodaLogcat.i(TAG, "removePackageFileTempFolder, clear $hyId temp fail, ${e.message}")
            }
        }
    }

    /**
     * Elapsed-realtime stamp of the last successful update response; updateOnHandleSuccess uses it
     * with the request stamp to record durations.
     */
    private var responsePackageInfoRealTime: Long = 0
    /**
     * Worker scheduler for disk, storage and map work; initCache, handleUpdateResult, the download
     * chains and the cleanup calls all subscribe or observe on it.
     */
    internal var schedulers: Scheduler = Schedulers.from(NamedExecutorFactory.newExecutor("yoda_offline", 0))
    /**
     * Assigned in init by initStorage before initCache reads from it; any access before init
     * completes would throw.
     */
    lateinit var storage: YodaStorage
    /**
     * Minimum gap in milliseconds between update requests, checked by shouldRequestPackageInfo
     * against requestPackageInfoRealTime.
     */
    private val requestInterval: Long
    /**
     * Replaced by a new instance in autoDispose once disposed, so work added after dispose is
     * still tracked.
     */
    private var mCompositeDisposable = CompositeDisposable()
    /**
     * Server-side state per hyId. It is filled by updateRequestInfoFromNet and read by the handle*
     * triggers, and getCachedRequestInfo hands out the live map.
     */
    private val cachedRequestInfo = ConcurrentHashMap<String, OfflinePackageRequestInfoDB>()
    /**
     * Installed-package state per hyId, loaded from storage by initCache and updated by
     * updateMatchInfo and the remove helpers; the live map is exposed by getCachedMatchInfo.
     */
    private val cachedMatchInfo = ConcurrentHashMap<String, OfflinePackageMatchInfoDB>()
    /**
     * Elapsed-realtime stamp set when innerUpdateOfflinePackage starts; the initial 0 lets the
     * first requestPackageInfo call pass once uptime exceeds requestInterval.
     */
    private var requestPackageInfoRealTime: Long = 0
    /**
     * Plain list of listeners notified after cache changes; setListeners replaces the list object
     * itself.
     */
    private var listeners: MutableList<OfflinePackageHandlerListener> = mutableListOf()

    /**
     * The property initializers above run before this block, so the maps and scheduler exist when
     * initCache needs them. Storage is set up first because initCache reads it, and the file
     * manager is configured only when UDE is enabled. initCache finishes on the worker scheduler
     * after the constructor returns, so the match cache may still be empty right after
     * construction. The hyInitInfo timestamps mark where each phase ends.
     */
    init {
        requestInterval = config.getRequestConfigTimeInterval()
        val initSDKInfo = Yoda.get().getInitSDKInfo()
        val hyInitInfo = initSDKInfo.getHyInitInfo()

        hyInitInfo.hyStorageStart = System.currentTimeMillis()
        YodaLogcat.i(TAG, "OfflinePackageHandler init start")
        // 初始化 Storage
        initStorage()
        hyInitInfo.hyStorageEnd = System.currentTimeMillis()
        YodaLogcat.i(TAG, "OfflinePackageHandler initStorage finish")

        if (YodaSwitchHelper.udeConfig.enable) {
            initYodaFileManager(config)
            YodaLogcat.i(TAG, "OfflinePackageHandler initFileManager finish")
        }
        // 初始化跟随应用生命周期的操作
        initAppLifeEvent()
        hyInitInfo.hyAppLifeEnd = System.currentTimeMillis()
        YodaLogcat.i(TAG, "OfflinePackageHandler initAppLifeEvent finish")
        // 初始化离线包的缓存
        initCache(config)
        YodaLogcat.i(TAG, "OfflinePackageHandler init finish")
    }

/**
 * Passes the handler, cache service, cleaner registrar and FT handler from config to the file
 * manager; it skips all four when the offline feature is off.
 */
private fun initYodaFileManager(config: YodaInitConfig) {
    if (!shouldUseOfflineFeature()) {
        return
    }
    YodaFileManager.setFileHandler(config.getFileHandler())
    YodaFileManager.setCacheService(config.getCacheService())
    YodaFileManager.setOfflineCacheCleanerRegistrar(config.getCacheCleanerRegistrar())
    YodaFileManager.setFTHandler(config.getFTHandler())
}

/**
 * Takes the storage owned by the Yoda singleton and does not create a new one.
 */
private fun initStorage() {
	    storage = Yoda.get().getYodaStorage()
	}

/**
 * Subscribes to app lifecycle events and asks for an update on every ON_START event in the main
 * process. requestPackageInfo still applies the interval, so frequent foregrounding within
 * requestInterval does not send extra requests.
 */
private fun initAppLifeEvent() {
        // 不使用离线包功能时，不需要这部分离线包的加载处理
        if (!shouldUseOfflineFeature()) {
            return
        }

        // The subscription is kept in the composite, so dispose stops foreground-triggered
        // updates.
        autoDispose(Azeroth2.registerAppLifeEvent()
                .subscribe({
                    if (it.type == "ON_START") {
                        // 回到前台且在主进程时尝试更新离线包
                        if (SystemUtils.isInMainProcess(Azeroth2.appContext)) {
                            // Runs on whatever thread delivers the lifecycle event;
                            // requestPackageInfo is synchronized, so it does not overlap with the
                            // cold-start request.
                            requestPackageInfo()
                        }
                    }
                }, OfflinePackageHandlerInitAppLifeEventClosure2)
        )
    }

/**
 * Loads every stored match entry into cachedMatchInfo on the worker scheduler, then in onComplete
 * notifies listeners and may start the cold-start request. If loading throws, RxJava calls the
 * error closure instead of onComplete, so onCacheInit and the cold-start request are both skipped.
 */
private fun initCache(config: YodaInitConfig) {
	    // 不使用离线包功能时，不需要这部分离线包的加载处理
	    if (!shouldUseOfflineFeature()) {
	        return
	    }
	    // Runs the callable once; its Unit result only triggers the log line in onNext.
	    autoDispose(Observable.fromCallable {
	        // 打印缓存信息
	        YodaLogcat.i(TAG, "initCache cachedMatchInfo start")
	        // 埋点：离线包缓存初始化开始
	        val initSDKInfo =  Yoda.get().getInitSDKInfo()
	        initSDKInfo.getHyInitInfo().hyCacheInitStart = System.currentTimeMillis()
	        // A stored entry with the same hyId as one already in the map overwrites it, so the
	        // map keeps the last one returned for each hyId.
	        storage.getAllOfflinePackageMatchInfo()
	                .forEach {
	                    getCachedMatchInfo()[it.hyId] = it
	                }

	        YodaLogcat.i(TAG, "initCache cachedMatchInfo finish")
	        // 埋点：离线包缓存初始化结束
	        val initInfo =  Yoda.get().getInitSDKInfo()
	        initInfo.getHyInitInfo().hyCacheInitEnd = System.currentTimeMillis()
	    }.subscribeOn(schedulers)
	            .subscribe({
	                // Logs the cache size after loading; this runs before the onComplete block
	                // below.
	                YodaLogcat.i(TAG, "Add offline package match info to cache size-${getCachedMatchInfo().size}.")
	            }, OfflinePackageHandlerInitCacheClosure3, {
	                // Runs on the worker scheduler thread; listeners see a fully loaded cache
	                // here.
	                listeners.forEach {
	                    it.onCacheInit()
	                }

	                // The cold-start request comes after the cache load, so getBasePackageInfo
	                // reports the stored versions rather than an empty list.
	                if (config.isColdStartRequest()) {
	                    // 执行冷启动更新
	                    YodaLogcat.i("Yoda offline cold start request.")
	                    // Goes through requestPackageInfo, so the interval and the feature check
	                    // still apply.
	                    requestPackageInfo()
	                }
	            })
	    )
	}

/**
 * 根据系统版本与业务方的应用配置判断是否应该进行离线包的处理
 */
private fun shouldUseOfflineFeature(): Boolean {
	    // Any Android release before Lollipop turns the offline feature off regardless of config.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
	        return false
	    }
	    // A missing config counts as enabled; only an explicit false disables the feature.
	    if (Yoda.get().getConfig()?.enableOfflinePackage() == false) {
	        return false
	    }
	    return true
	}

	/**
	 * 读取对应 hyId 的 manifest 文件内容，解析失败时返回已有结果
	 */
	private fun getManifestContentMap(hyId: String): MutableMap<String, ManifestContentParam> {
	    // Returned as is when the manifest is missing, empty or fails to parse, so callers get an
	    // empty map instead of null.
	    val result = mutableMapOf<String, ManifestContentParam>()

	    // With UDE enabled the manifest is looked up through the file manager in YODA_INFO mode;
	    // otherwise the deprecated helper is used, which returns null when the package folder is
	    // missing.
	    val manifestFile = if (YodaSwitchHelper.udeConfig.enable) {
	        getPackageManifestFile(hyId)
	    } else {
	        getManifestFile(hyId)
	    }

	    // Covers both lookups: the deprecated helper can return null, and the file manager path
	    // may not exist.
	    if (manifestFile == null || !manifestFile.exists()) {
	        YodaLogcat.e("The $hyId manifest file is null or empty.")
	        return result
	    }

	    // Reads the whole manifest into memory as one string.
	    val allContent = manifestFile.read()

	    // An empty file is treated like a missing one and logged with the same message.
	    if (allContent.isEmpty()) {
	        YodaLogcat.e("The $hyId manifest file is null or empty.")
	        return result
	    }

	    // The type token closure supplies the generic Map<String, ManifestContentParam> type to
	    // Gson.
	    val jsonType = OfflinePackageHandlerGetManifestContentMapTypeTokenClosure().type

	    // Parse errors are logged and not rethrown, so a bad manifest gives an empty or partly
	    // filled map instead of failing the caller.
	    kotlin.runCatching {
	        // The keys are the file paths inside the package that checkOfflinePackageFiles later
	        // walks.
	        val typeMap = GsonHelper.fromJson<Map<String, ManifestContentParam>>(allContent, jsonType)
	        typeMap?.let { result.putAll(it) }
	    }.onFailure {
	        YodaLogcat.e(it)
	    }
	    return result
	}

/**
 * Deletes every package file and then resets the info; with UDE statistics on, match entries are
 * kept and tagged with code 103 rather than removed. It must run off the main thread because it
 * walks the disk.
 */
@WorkerThread
open fun clearSync() {
	    clearOfflinePackage()
	    // Chooses the delete code recorded for the match entries; without statistics the default
	    // 101 is passed but not stored, since the entries are removed.
	    if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
	        clearAllPackageInfo(delCode = "103")
	    } else {
	        clearAllPackageInfo()
	    }
	    YodaLogcat.i(TAG, "offline clearOnSync")
	}

/**
 * Drops all request info from cache and storage. Match info is either marked with delCode, keeping
 * the entries for statistics, or removed completely. Listeners are not notified here, unlike the
 * per-hyId remove helpers.
 */
private fun clearAllPackageInfo(delCode: String = "101") {
	    cachedRequestInfo.clear()
	    // In statistics mode the cached objects are updated in place, so readers holding these
	    // entries see the new delCode at once.
	    if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
	       cachedMatchInfo.values.forEach {
	           it.delCode = delCode
	       }
	    } else {
	        cachedMatchInfo.clear()
	    }

	    // Request info is removed from storage in both modes; only match info is kept when
	    // statistics are on.
	    storage.removeAllOfflinePackageRequestInfo()
	    if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
	        // The hyIds are read from the cache, so storage rows with no cached entry get no
	        // delCode.
	        val hyIds = cachedMatchInfo.keys().toList()
	        storage.setOfflinePackageMatchInfoDelCodeByHyIds(hyIds, delCode)
	    } else {
	        storage.removeAllOfflinePackageMatchInfo()
	    }
	}

/**
 * Runs clearSync on the worker scheduler; the result and any error go to the closures.
 */
open fun clear() {
	    autoDispose(Observable.fromCallable {
	        clearSync()
	    }.subscribeOn(schedulers)
	            .subscribe(OfflinePackageHandlerClearClosure2, OfflinePackageHandlerClearClosure3)
	    )
	}

/**
 * Removes the unpacked files, the temp unzip folder and the compiled code cache for one hyId. Only
 * in non-UDE mode does it also remove the match and request info; in UDE mode delCode is passed to
 * delPackageFile, which only logs it.
 */
private fun clearOfflineFiles(hyId: String, delCode: String? = null) {
	    if (YodaSwitchHelper.udeConfig.enable) {
	        delPackageFile(hyId, delCode)
	    } else {
	        getPackageFileFolder(hyId).clear()
	    }
	    removePackageFileTempFolder(hyId)
	    YodaCodeCacheManager.dropCodeCache(hyId)

	    // In UDE mode the info entries stay, so getBasePackageInfo still sees them afterwards.
	    if (!YodaSwitchHelper.udeConfig.enable) {
	        removeAllInfo(hyId)
	    }
	}

/**
 * Runs one cleanup type on the worker scheduler. The hyIds list is used only by EVA_ONLY_ZIP; a
 * null list there does nothing.
 */
fun delOfflineFile(type: Int, hyIds: List<String>?) {
	    // Observable.just wraps the type so the branch below runs off the caller's thread.
	    autoDispose(Observable.just(type)
	    .subscribeOn(schedulers)
	    .subscribe({
	        // EVA_ONLY_ZIP deletes the unpacked files as well as the zips, with a null delete
	        // code.
	        when(it){
	            EVA_LOW_DISK ->{
	                clearOnLowDisMode()
	            }
	            EVA_MANUAL ->{
	                clearSync()
	            }
	            EVA_ONLY_ZIP ->{
	                hyIds?.forEach {
	                    delPackageFile(it, null)
	                    delPackageZipFile(it, null)
	                }
	            }
	            // A missing maxLimitSize becomes target size 0.
	            EVA_UDE_SIZE ->{
	                clearOnUDESizeLimit(YodaSwitchHelper.udeConfig.maxLimitSize?.toLong() ?:0L)
	            }
	            // A missing expiredDay becomes a limit of 0 days.
	            EVA_UDE_TIME ->{
	                clearOnUDETimeLimit(YodaSwitchHelper.udeConfig.expiredDay ?:0)
	            }
	        }
	        }, OfflinePackageHandlerDelOfflineFileClosure2
	    ))
	}

/**
 * Does nothing unless UDE is enabled; delCode only appears in the log, and no info entry is
 * changed.
 */
@WorkerThread
open fun delPackageFile(hyId: String, delCode: String?) {
	    if (YodaSwitchHelper.udeConfig.enable) {
	        getPackageFile(hyId, "DELETE").clear()
	        YodaLogcat.i(TAG, "del $hyId package file,delCode:$delCode")
	    }
	}

	/**
     * 如果磁盘空间不足，则清除非重要的包内容
     */
    @WorkerThread
    open fun clearOnLowDisMode() {
        // In UDE mode both helpers get the same hyIds, and delPackageZipFiles updates the delete
        // codes or match entries. In the non-UDE branch each package not marked important loses
        // its files one by one, and the info kept depends on UDE statistics.
        if (YodaSwitchHelper.udeConfig.enable) {
            // Takes a snapshot of the hyIds to clean before any file is touched.
            val hyIds = cachedMatchInfo.values.filter {
                !it.isImportant
            }.map { it.hyId }
            delPackageFiles(hyIds, delCode = "102")
            delPackageZipFiles(hyIds, delCode = "102")
            YodaLogcat.i(TAG, "offline clearOnLowDisMode，list:$hyIds")
        } else {
            // The loop reads the live ConcurrentHashMap, and removeAllInfo removes entries while
            // it runs; ConcurrentHashMap iteration tolerates this without throwing.
            for (matchInfo in cachedMatchInfo.values) {
                if (!matchInfo.isImportant) {
                    // 开启 Ude 统计时保留 match 信息，并记录删除原因
                    if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
                        // The statistics path drops only the request info, keeping the match
                        // entry, and delPackageZipFile stores delete code 102 on it.
                        removeRequestInfo(matchInfo.hyId) // 删除缓存中的 request 信息
                        getPackageFileFolder(matchInfo.hyId).clear() // 删除解压后的内容
                        delPackageZipFile(matchInfo.hyId, "102") // 删除 zip 包
                    } else {
                        removeAllInfo(matchInfo.hyId) // 删除缓存中的信息
                        getPackageFileFolder(matchInfo.hyId).clear() // 删除解压后的内容
                        getPackageZipFile(matchInfo.hyId).clear() // 删除 zip 包
                    }
                }
            }
        }
    }

    /**
     * 清除超过过期天数的离线包文件
     */
    @WorkerThread
    open fun clearOnUDETimeLimit(expiredDayLimit: Int) {
        // The file manager chooses the keys whose last use is older than expiredDayLimit days;
        // only hyIds that useUDE accepts are deleted, and both files and zips are tagged with code
        // 107.
        if (YodaSwitchHelper.udeConfig.enable) {
            // The scan starts at the package root.
            val hyIds = YodaFileManager.getKeysToCleanForExpiredDays(getRootPath(), expiredDayLimit).filter {
                YodaSwitchHelper.udeConfig.useUDE(it)
            }
            delPackageFiles(hyIds, delCode = "107")
            delPackageZipFiles(hyIds, delCode = "107")
            YodaLogcat.i(TAG, "offline clearOnUDETimeLimit，expiredDayLimit:" +
                    "$expiredDayLimit list:$hyIds")
        }
    }

    /**
     * 清除离线包文件，使总大小回到目标大小以内
     */
    @WorkerThread
    open fun clearOnUDESizeLimit(targetSize: Long) {
        // The file manager chooses keys to delete so that the folder can shrink to targetSize; the
        // list is filtered by useUDE, so the target may not be reached.
        if (YodaSwitchHelper.udeConfig.enable) {
            // targetSize is whatever the caller passes; delOfflineFile passes 0 when no limit is
            // set.
            val hyIds = YodaFileManager.getKeysToCleanForTargetSize(getRootPath(),
                targetSize).filter {
                YodaSwitchHelper.udeConfig.useUDE(it)
            }
            delPackageFiles(hyIds, delCode = "108")
            delPackageZipFiles(hyIds, delCode = "108")
            YodaLogcat.i(TAG, "offline clearOnUDESizeLimit，targetSize:$targetSize list:$hyIds")
        }
    }

/**
 * Deletes the whole root, including zip and patch folders, but leaves the cached info untouched;
 * clearSync clears the info afterwards.
 */
@WorkerThread
	fun clearOfflinePackage() {
	    // UDE mode goes through the file manager in DELETE mode; otherwise the folder is cleared
	    // directly.
	    if (YodaSwitchHelper.udeConfig.enable) {
	        clearRootPath()
	    } else {
	        getRootFolder().clear()
	    }
	}

/**
 * Clears only the zip folder; with UDE it is a no-op when getFolder returns null.
 */
@WorkerThread
	fun clearOfflinePackageZip() {
	    if (YodaSwitchHelper.udeConfig.enable) {
	        YodaFileManager.getFolder(ZIP_ROOT_PATH, "DELETE")
	            ?.clear()
	    } else {
	        getPackageZipFolder().clear()
	    }
	}

/**
 * UDE only. It clears each package folder and then drops the matching request info from the cache.
 * removeRequestInfoByIds does not call storage, so stored request rows stay.
 */
@WorkerThread
open fun delPackageFiles(hyIds: List<String>,delCode: String?) {
	    if (YodaSwitchHelper.udeConfig.enable) {
	        hyIds.forEach {
	            getPackageFile(it, "DELETE").clear()
	            YodaLogcat.i(TAG, "del $it package file,delCode:$delCode")
	        }
	        // Listeners get onRequestInfoUpdated for each hyId, including hyIds that had no cached
	        // entry.
	        removeRequestInfoByIds(hyIds)
	    }
	}

/**
 * Deletes one zip in either mode, and in statistics mode stores the delete code on the match
 * entry. updateDelCode also removes the hyId from OfflineInjector, so the package stops being
 * offered after its zip goes.
 */
@WorkerThread
open fun delPackageZipFile(hyId: String, delCode: String?) {
	    if (YodaSwitchHelper.udeConfig.enable) {
	        getPackageZipFile(hyId, "DELETE").clear()
	    } else {
	        getPackageZipFile(hyId).clear()
	    }
	    // Statistics mode keeps the match entry and only tags it.
	    if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
	        updateDelCode(hyId, delCode)
	    }
	    YodaLogcat.i("OfflinePackageHandler", "del $hyId zip file")
	}

/**
 * UDE only. It deletes the zips and then either tags the match entries or removes them entirely,
 * depending on UDE statistics.
 */
@WorkerThread
open fun delPackageZipFiles(hyIds: List<String>,delCode: String?) {
	    if (YodaSwitchHelper.udeConfig.enable) {
	        hyIds.forEach {
	            getPackageZipFile(it, "DELETE").clear()
	            YodaLogcat.i("OfflinePackageHandler", "del $it zip file,delCode:$delCode")
	        }
	        // Both branches leave cachedMatchInfo and storage in step for the given hyIds.
	        if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
	            updateDelCode(hyIds, delCode)
	        } else {
	            removeMatchInfoByIds(hyIds)
	        }
	    }
	}

/**
 * Clears the zip folder directly, bypassing the file manager even when UDE is on.
 */
@WorkerThread
open fun delPackageZipFolder() {
	    File(ZIP_ROOT_PATH).clear()
	}

	/**
	 * Builds the version list sent to the server and cleans up entries whose files are gone. A
	 * package counts when its folder and manifest exist, or, failing that, when its zip still
	 * exists. With report=true the valid packages are logged as available. The hyIds to remove are
	 * collected and removed after the loop.
	 */
	@WorkerThread
	open fun getBasePackageInfo(report: Boolean = false): List<BaseOfflinePackageInfo> {
	        // 遍历所有 hyId，收集可用离线包的基础信息，并清理已失效的信息
	        val baseOfflineInfoList = mutableListOf<BaseOfflinePackageInfo>()
	        // Only packages whose unpacked files are valid get an available record; packages
	        // counted only by their zip do not.
	        val availableRecordList = mutableListOf<OfflinePackageLoadRecord>()
        // Filled only when UDE statistics are off; in statistics mode stale entries are tagged,
        // not removed.
        val needRemoveIds = mutableListOf<String>()

	        // Destructuring iterates the live map; clearOfflineFiles may remove entries during the
	        // loop, which ConcurrentHashMap allows.
	        for ((hyId, matchInfo) in cachedMatchInfo) {
                // A match entry with delete code 105 has its files cleared here; when UDE is
                // enabled clearOfflineFiles keeps its info, so the loop goes on with it.
                if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
                    // 如果已标记删除，则删除所有文件
                    if (matchInfo.delCode == "105") {
                        clearOfflineFiles(matchInfo.hyId)
                    }
                }
	            // 包目录或 manifest 文件不存在时，认为离线包无效
                if (!isPackageFileValid(hyId)) {
                    // isPackageFileValid needs both the folder and the manifest; for example, a
                    // folder with no manifest counts as invalid.
                    YodaLogcat.i("The $hyId package is invalid.")
	                // The zip lookup depends on mode: the file manager in READ mode, a plain File
	                // when V2 incremental is enabled, and otherwise the helper that may create an
	                // empty file.
	                val packageZipFile =
                            if (YodaSwitchHelper.udeConfig.enable) {
                                getPackageZipFile(hyId, "READ")
                            } else {
                                if (YodaSwitchHelper.v2IncrementalConfig.v2Enable.nullAsFalse()) {
                                    File(getPackageZipFolder(), hyId)
                                } else {
                                    getPackageZipFile(hyId)
                                }
                            }
                    // When the zip survives, the package is still reported with its current
                    // version even though it is not unpacked.
                    if (packageZipFile.exists()) {
                        baseOfflineInfoList.add(BaseOfflinePackageInfo(hyId, matchInfo.version))
	                } else {
                        // Statistics mode sets code 101 only when no delete code has been set, so
                        // an earlier code such as 105 is kept.
                        if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
                            if (null == matchInfo.delCode) {
                                updateDelCode(hyId, "101")
                            }
                        } else {
                            // The entry is removed after the loop by removeMatchInfoByIds; a clean
                            // event is reported right away.
                            needRemoveIds.add(hyId)
                            // 上报清理事件
                            val record = OfflinePackageLoadRecord.createClean(matchInfo)
                            YodaBatchLogger.reportOfflineEvent(record)
                        }
                    }
                    // A request entry that is not downloading is reset and put back into the
                    // cache, so a later trigger can start it again; one that is downloading is
                    // left alone.
                    getRequestInfo(hyId)?.let { requestInfo ->
                        if (!requestInfo.isDownloading()) {
                            requestInfo.resetStatus()
                            updateRequestInfo(requestInfo)
                        }
                    }
                } else {
                    // The valid path reports the installed version.
                    baseOfflineInfoList.add(BaseOfflinePackageInfo(hyId, matchInfo.version))
                    // 添加用于上报的成功 record
                    availableRecordList.add(OfflinePackageLoadRecord.createAvailable(matchInfo))
                }
            }
            // In statistics mode the stale entries are kept and only tagged, so nothing is removed
            // here.
            if (!YodaSwitchHelper.udeConfig.useUDEStatistics()) {
                removeMatchInfoByIds(needRemoveIds)
            }
            // innerUpdateOfflinePackage passes true, so every update request logs the list of
            // available packages.
            if (report) {
                YodaBatchLogger.reportOfflineCheckEvents(availableRecordList)
            }

	        return baseOfflineInfoList
	    }

	/**
     * 根据 manifest 内容检查离线包中的文件是否损坏，损坏的文件会被删除
     */
    private fun checkOfflinePackageFiles(matchInfo: OfflinePackageMatchInfoDB) {
        // Runs only after an install, and only when the file-check switch is on. With UDE the
        // folder comes from the file manager in YODA_INFO mode; otherwise the deprecated helper
        // creates it if missing.
        val packageFolder = if (YodaSwitchHelper.udeConfig.enable) {
            getPackageFile(matchInfo.hyId, "YODA_INFO")
        } else {
            getPackageFileFolder(matchInfo.hyId)
        }
        // A missing folder ends the check with no files deleted.
        if (!packageFolder.exists()) {
            return
        }

        // Each manifest entry is checked under its path and, when set, under its alias; one
        // failing entry is logged and the rest are still checked.
        for ((filePath, fileParam) in matchInfo.contentMap) {
            try {
                checkFileBroken(matchInfo.hyId, packageFolder, filePath, fileParam)
                // 还需要检验 alias 文件
                val alias = fileParam.alias
                // The alias is checked with the same content type as its main entry.
                if (alias.isNotEmpty()) {
                    checkFileBroken(matchInfo.hyId, packageFolder, alias, fileParam)
                }
            } catch (e: Exception) {
                YodaLogcat.i(TAG, "checkOfflinePackageFiles, e:${e.message}")
            }
        }
    }

    /**
     * 通过 fileParamContentType 的值与文件内容，来判断该文件是否可能损坏
     * @param hyId hyId
     * @param packageFolder 包的根目录
     * @param filePath 对应文件的 path
     * @param fileParam 该文件的 content-param 参数
     */
    private fun checkFileBroken(hyId: String, packageFolder: File, filePath: String,
                                fileParam: ManifestContentParam) {
        // Only the listed script, HTML and CSS content types are checked; any other type, images
        // for example, is never deleted. A file counts as broken when it contains none of the
        // markers for its type. For example, a text/css file with no "{" is deleted, and a script
        // containing only "(" still passes.
        val brokenFile = when (fileParam.contentType) {
            "application/ecmascript",
            "application/javascript", "text/ecmascript", "text/javascript"
            -> {
                // 脚本文件应包含 "function", "let" 之类的字符串
                findNotContainSpecialFile(packageFolder, filePath, "function", "let",
                "var", "import", "export", "(")
            }
            "text/html" -> {
                // html 文件应包含 DOCTYPE 或 html
                findNotContainSpecialFile(packageFolder, filePath, "DOCTYPE", "html")
            }
            "text/css" -> {
                // css 文件应包含 "{"
                findNotContainSpecialFile(packageFolder, filePath, "{")
            }
            else -> null
        }
        // The broken file is deleted and not replaced; the result of delete() is ignored.
        if (brokenFile != null) {
            YodaLogcat.i(TAG, "checkFileBroken, delete, hyId:$hyId, filePath:$filePath")
            brokenFile.delete()

        }
    }
    /**
     * 如果发现文件内不包含任何一个 special content 则返回该 File 对象
     */
    private fun findNotContainSpecialFile(packageFolder: File, filePath: String, vararg
    specialContent: String) : File? {
        // filePath is resolved relative to the package folder.
        val currentFile = File(packageFolder, filePath)
        // Missing files and directories are never reported as broken.
        if (!currentFile.exists() || currentFile.isDirectory) {
            return null
        }
        // Reads the whole file into memory, so the check costs grow with file size.
        val currentFileContent = currentFile.read()
        // The first marker found ends the check; the file counts as broken only when no marker
        // appears.
        for (sContent in specialContent) {
            if (currentFileContent.contains(sContent)) {
                return null
            }
        }
        // Returned so that the caller can delete it.
        return currentFile
    }

/**
 * Sets the code on the cached entry when there is one, then always writes storage and removes the
 * hyId from OfflineInjector, even when no cached entry exists.
 */
@WorkerThread
private fun updateDelCode(hyId: String, delCode: String?) {
	    cachedMatchInfo[hyId]?.let {
	         it.delCode = delCode
        }
        // A null delCode is passed through and written as it is.
        storage.setOfflinePackageMatchInfoDelCodeByHyId(hyId, delCode)
        // The removal from OfflineInjector happens for every delete code, including the one
        // written after a download fails to find files.
        OfflineInjector.removeHyId(hyId)
        YodaLogcat.i("OfflinePackageHandler", "$hyId del code update to ："+ delCode)
	}

/**
 * List version: the cache is updated first, then the injector, then storage in one call; hyIds
 * with no cached entry are logged only through the storage call.
 */
@WorkerThread
private fun updateDelCode(hyIds: List<String>, delCode: String?) {
	    hyIds.forEach {
	        cachedMatchInfo[it]?.let { info ->
                info.delCode = delCode
                YodaLogcat.i("OfflinePackageHandler", "$it del code update to ："+ delCode)
            }
        }
        // The injector removal happens even for hyIds missing from the cache.
        OfflineInjector.removeHyIds(hyIds)
        storage.setOfflinePackageMatchInfoDelCodeByHyIds(hyIds, delCode)
	}

	/**
	 * Removes the match entry before the request entry; each helper notifies listeners separately,
	 * so a listener gets two callbacks.
	 */
	@WorkerThread
	private fun removeAllInfo(hyId: String) {
	    removeMatchInfo(hyId)
	    removeRequestInfo(hyId)
	}

	/**
	 * Cache first, then storage, then listeners, so a listener reading the cache already sees the
	 * entry gone.
	 */
	@WorkerThread
	private fun removeMatchInfo(hyId: String) {
	    cachedMatchInfo.remove(hyId)
	    storage.removeOfflinePackageMatchInfoByHyId(hyId)
	    listeners.forEach {
	        it.onMatchInfoUpdated(hyId)
	    }
	}

	/**
	 * Storage is updated in one call before the cache, the reverse of removeMatchInfo; each hyId
	 * still gets its own listener callback.
	 */
	@WorkerThread
	private fun removeMatchInfoByIds(hyIds: List<String>) {
	    // An empty list makes one storage call and no callbacks.
	    storage.removeOfflinePackageMatchInfoByHyIds(hyIds)
	    hyIds.forEach {
	        cachedMatchInfo.remove(it)
	        listeners.forEach { listener ->
	            listener.onMatchInfoUpdated(it)
	        }
	    }
	}

	/**
	 * Cache, storage, then listeners, in the same order as removeMatchInfo.
	 */
	@WorkerThread
	private fun removeRequestInfo(hyId: String) {
	    cachedRequestInfo.remove(hyId)
	    storage.removeOfflinePackageRequestInfoByHyId(hyId)
	    listeners.forEach {
	        it.onRequestInfoUpdated(hyId)
	    }
	}

	/**
	 * Touches only the cache and listeners; storage keeps its request rows.
	 */
	@WorkerThread
	private fun removeRequestInfoByIds(hyIds: List<String>) {
	    // hyIds with no cached entry still produce a callback.
	    hyIds.forEach {
	        cachedRequestInfo.remove(it)
	        listeners.forEach { listener ->
	            listener.onRequestInfoUpdated(it)
	        }
	    }
	}

/**
 * Stamps the start time, collects local versions on the worker scheduler, sends them as JSON with
 * the low-phone and crash-failover flags, and handles the reply on the main thread. The start
 * stamp is set before any async work, so a second requestPackageInfo call inside the interval is
 * refused even while this request is in flight.
 */
open fun innerUpdateOfflinePackage() {
        YodaLogcat.i(TAG, "Start to request offline package info.")
        // Elapsed realtime is used so that wall-clock changes do not break the interval check.
        requestPackageInfoRealTime = SystemClock.elapsedRealtime()

        // Both flags are read once per request, on the calling thread.
        val paramExtractor = Azeroth2.getParamExtractor()
        val isLowPhone = paramExtractor.isLowPhone()
        val isCrashFailOver = paramExtractor.isCrashFailOver()

        // getBasePackageInfo(true) may delete files and report events, so every update request
        // also cleans up stale entries.
        val observer = Observable.fromCallable {
                    getBasePackageInfo(true)
        }.subscribeOn(schedulers)
                .flatMap { packageList ->
                    val packageListJson = try {
                        // An empty JSON array is sent when serialization fails, so the server sees
                        // no local packages instead of the request failing.
                        GsonHelper.toJson(packageList)
                    } catch (e: Exception) {
                        // toJson 出错时上传空列表
                        YodaLogcat.e(e)
                        "[]"
                    }
                    // The second subscribeOn has no effect on the upstream, which is already bound
                    // to the worker scheduler; the API observable keeps its own scheduling.
                    getApi().getOfflinePackageUpdate(isLowPhone, isCrashFailOver, packageListJson)
                }
                .subscribeOn(AzerothSchedulers.net())
                .observeOn(AzerothSchedulers.mainThread())
                .subscribeWith(object : AzerothApiObserver<OfflinePackageResponse>() {
                    // Failures are only logged; request info stays as it was and no retry is
                    // scheduled here.
                    override fun onApiFail(e: AzerothApiError) {
                        YodaLogcat.e(e)
                    }

                    // The response time is recorded first, then request info is refreshed, then
                    // the response event is posted.
                    override fun onApiSuccess(response: OfflinePackageResponse) {
                        // Read later by updateOnHandleSuccess when it records the duration.
                        setResponsePackageInfoRealTime(SystemClock.elapsedRealtime())
                        YodaLogcat.i(TAG, "Request offline package info success.")
                        // 进行刷新数据
                        handleUpdateResult(response)
                        // 通知版本更新迭代
                        MessageBus.post(OfflinePackageResponseUpdatedEvent(response))

                        // Set once per process; later successes keep the first timestamp.
                        if (Yoda.get().initSDKInfo.firstOfflineRequestSuccessTime == null) {
                            Yoda.get().initSDKInfo.firstOfflineRequestSuccessTime = System.currentTimeMillis()
                        }
                    }

                    // Called when the observer subscribes, before the request goes out.
                    override fun onApiStart(disposable: Disposable) {
                        listeners.forEach {
                            it.onStartRequestNetInfo()
                        }
                    }
                })
        // The subscribed observer's disposable is registered so that dispose cancels the request.
        autoDispose(observer.disposable)
    }

/**
 * Starts a download for every cached request entry that shouldPreDownload accepts under the
 * current Wi-Fi state. Each started entry is marked downloading before its chain begins, and
 * entries refused are only logged.
 */
fun handleInfoUpdate() {
        YodaLogcat.i("Start to refresh package file because info update")
        // Iterates the live map; newHandleRequestInfo subscribes on the worker scheduler, so
        // downloads run while the loop goes on.
        cachedRequestInfo.forEach { (_, requestInfo) ->
            if (!requestInfo.shouldPreDownload(isWifiConnected())) {
                YodaLogcat.i("The package ${requestInfo.hyId} file do not refresh now.")
            } else {
                // The status changes on the same object and the entry is put back under its hyId;
                // a concurrent reader sees it as downloading before the chain starts.
                requestInfo.setDownloadingStatus()
                cachedRequestInfo[requestInfo.hyId] = requestInfo
                handleNetRequestInfo(requestInfo)
            }
        }
    }

    /**
     * Starts lazy-load downloads only for hyIds that have request info and pass shouldLazyLoad.
     * Unknown hyIds are skipped without a log line.
     */
    fun handleLazyLoad(hyIds: List<String>) {
        YodaLogcat.i("Start to refresh package file because network lazy load trigger")
        hyIds.forEach {
            // return@forEach skips to the next hyId and does not leave the function.
            val requestInfo = cachedRequestInfo[it] ?: return@forEach
            // No Wi-Fi state is passed here, unlike the pre-download triggers.
            if (requestInfo.shouldLazyLoad()) {
                requestInfo.setDownloadingStatus()
                cachedRequestInfo[requestInfo.hyId] = requestInfo
                handleNetRequestInfo(requestInfo)
            }
        }
    }

    /**
     * Only active when UDE top-N is on. For each hyId that passes shouldPreDownload, it stamps
     * lastMisMatchTime and starts a download.
     */
    fun handlePackageMisMatch(hyIds:List<String>) {
        // With top-N off the call returns before any logging.
        if (!YodaSwitchHelper.udeConfig.useUDETopN()) {
            return
        }
        YodaLogcat.i("Start to refresh package file because package mismatch")
        // The stamp is stored in epoch seconds, for example 1700000000123 ms becomes 1700000000.
        val currentSeconds = System.currentTimeMillis() / 1000

        hyIds.forEach {
            cachedRequestInfo[it]?.apply {
                // Inside apply, return@forEach skips this hyId only.
                if (!this.shouldPreDownload(isWifiConnected())) {
                    return@forEach
                }
                // The same currentSeconds value is stored on every hyId in one call.
                lastMisMatchTime = currentSeconds
                setDownloadingStatus()
                cachedRequestInfo[this.hyId] = this
                handleNetRequestInfo(this)
            }
        }
    }

    /**
     * Same rule as handleInfoUpdate, run again when the network changes, so packages waiting for
     * Wi-Fi can start once it connects.
     */
    fun handleNetworkChanged() {
        YodaLogcat.i(TAG, "Start to refresh package file because network changed")
        // Entries already downloaded or downloading are filtered by shouldPreDownload, if at all;
        // this loop adds no extra check.
        cachedRequestInfo.forEach { (_, requestInfo) ->
            if (!requestInfo.shouldPreDownload(isWifiConnected())) {
                YodaLogcat.i("The package ${requestInfo.hyId} file do not refresh now.")
            } else {
                requestInfo.setDownloadingStatus()
                cachedRequestInfo[requestInfo.hyId] = requestInfo
                handleNetRequestInfo(requestInfo)
            }
        }
    }

/**
 * Updates request info from each server entry in parallel on the worker scheduler, then, after all
 * have finished, posts the request-updated event and starts downloads. Nothing happens when the
 * feature is off or the list is null or empty.
 */
fun handleUpdateResult(response: OfflinePackageResponse) {
        // 如果没有必要使用离线功能，则直接返回
        if (!shouldUseOfflineFeature()) {
            return
        }
        // A null list and an empty list both end here, so no event is posted and no download is
        // triggered.
        val infoList = response.infoList
        // An empty response leaves the caches unchanged.
        if (infoList.isNullOrEmpty()) {
            return
        }
        // 子线程，进行 request info 的更新
        YodaLogcat.i("Start to send offline package to handler.")
        // parallel() spreads entries over the scheduler's threads; cachedRequestInfo is a
        // ConcurrentHashMap, so concurrent writes for different hyIds are allowed.
        autoDispose(Flowable.fromIterable(infoList)
                .parallel()
                .runOn(schedulers)
                .map {
                    // 切换为子线程后，更新 cachedRequestInfo
                    updateRequestInfoFromNet(it)
                    return@map it
                }
                .sequential()
                .subscribe(OfflinePackageHandlerHandleUpdateResultClosure2, OfflinePackageHandlerHandleUpdateResultClosure3, {
                    // Runs only after every parallel map step completes; the event carries a
                    // copied list of all request entries, not just the updated ones.
                    MessageBus.post(OfflinePackageRequestInfoUpdatedEvent(getCachedRequestInfo().values.toMutableList()))
                    YodaLogcat.i("Update all offline package info over")
                    // 触发下载逻辑
                    handleInfoUpdate()
                })
        )
    }

	/**
	 * 更新 request info 数据
	 */
	@WorkerThread
	private fun updateRequestInfoFromNet(netInfo: NetOfflinePackageInfo) {
	    // Takes the previous entry before the new one is built; a deprecated package uses its
	    // packageUrl to cancel an ongoing download.
	    val requestInfoOld = cachedRequestInfo[netInfo.hyId]
	    // Built fresh from the server data; state kept on the old object, such as status, is not
	    // copied here.
	    val requestInfoNew = OfflinePackageRequestInfoDB.fromNet(netInfo)

        // A noDiffCode from the server is kept; only when it is missing is it derived from local
        // state.
        if (YodaSwitchHelper.udeConfig.useUDEStatistics() && requestInfoNew.noDiffCode == null) {
            setNoDiffCode(requestInfoNew)
        }

	    // A deprecated package is removed and reported, and its request entry is not stored again.
	    if (requestInfoNew.isDeprecated()) {
	        // 1 真正删除该离线包
	        YodaLogcat.i("The ${netInfo.hyId} is deprecated.")
	        // 1- 取消正在进行中的下载
	        getDownloader()?.apply {
	            // An empty or missing old URL skips the cancel step.
	            val packageUrl = requestInfoOld?.packageUrl ?: ""
	            if (packageUrl.isNotEmpty()) {
	                // Only positive task ids are cancelled, so a taskId of 0 or below means
	                // nothing is cancelled.
	                val taskId = getTaskId(requestInfoOld?.packageUrl ?: "")
	                // The downloader may be null, in which case the apply block is skipped and
	                // nothing is cancelled.
	                if (taskId > 0) {
	                    cancel(taskId)
	                }
	            }
	        }

            // Statistics mode tags the zip with code 105 and then clears the files. The request
            // and match info stay, and getBasePackageInfo later sees the 105 code.
            if(YodaSwitchHelper.udeConfig.useUDEStatistics()) {
                delPackageZipFile(netInfo.hyId, "105")
                clearOfflineFiles(netInfo.hyId)
            } else {
                // Without statistics all info goes first, then files are deleted through the file
                // manager or the folder helpers.
                removeAllInfo(netInfo.hyId)
                // Both branches also remove the temp unzip folder and the zip.
                if (YodaSwitchHelper.udeConfig.enable) {
                    delPackageFile(netInfo.hyId, "105")
                    removePackageFileTempFolder(netInfo.hyId)
                    delPackageZipFile(netInfo.hyId, "105")
                } else {
                    // 3- 删除已保存的全部有关内容
                    getPackageFileFolder(netInfo.hyId).clear()
                    removePackageFileTempFolder(netInfo.hyId)
                    getPackageZipFile(netInfo.hyId).clear()
                }
                // 5- 通知 Hybrid 引擎进行 jsCode 的过期操作
                YodaCodeCacheManager.dropCodeCache(netInfo.hyId)
            }
            // 6-上报移除事件
            YodaBatchLogger.reportOfflineEvent(OfflinePackageLoadRecord.createRemoved
                (requestInfoNew))
	        // Ends processing for this entry; the removed event was reported just above.
	        return
	    } else {
	        // For example, an old entry at version 5 and a new one at version 5 with the same
	        // throttle flag is skipped, while version 6 goes on.
	        if (!shouldUpdateRequestInfo(requestInfoOld, requestInfoNew)) {
	            YodaLogcat.i("The ${netInfo.hyId} should not updated.")
	            return
	        }
	        // 2 查看是否需要立即更新
	        if (requestInfoNew.shouldUpdateImmediately()) {
	            // An immediate update either sets installMode to 0, with V2 incremental on, or
	            // clears the unpacked files, so the next install starts from fresh files.
	            YodaLogcat.i("The ${netInfo.hyId} should update immediately.")
                // installMode 0 is written to both the cached match entry and storage; with no
                // cached entry nothing changes.
                if (YodaSwitchHelper.v2IncrementalConfig.v2Enable.nullAsFalse()) {
                    cachedMatchInfo[requestInfoNew.hyId]?.let {
                        // The in-memory object is changed in place before storage is written.
                        it.installMode = 0
                        storage.setMatchInfoInstallMode(it.hyId, 0)
                    }
                } else {
                    // With UDE the code cache and temp folder are also removed, and the delete
                    // code passed is 106; without UDE only the unpacked folder is cleared.
                    if (YodaSwitchHelper.udeConfig.enable) {
                        clearOfflineFiles(netInfo.hyId, "106")
                    } else {
                        // 1- 删除解压后的内容
                        getPackageFileFolder(netInfo.hyId).clear()
                    }
                }
	        }
	        // 3 最终进行数据更新
	        YodaLogcat.i("The ${netInfo.hyId} update request info.")
	        // Only the cache and listeners are updated here; storage is not written by
	        // updateRequestInfo.
	        updateRequestInfo(requestInfoNew)
	    }
	}

	/**
	 * Puts the entry in the cache and notifies listeners by hyId; storage is not written here.
	 */
	@WorkerThread
	private fun updateRequestInfo(requestInfo: OfflinePackageRequestInfoDB) {
	    cachedRequestInfo[requestInfo.hyId] = requestInfo
	    listeners.forEach {
	        it.onRequestInfoUpdated(requestInfo.hyId)
	    }
	}

	/**
	 * Code 201 when a match entry exists and its files are valid, 202 otherwise. For example, a
	 * match entry whose manifest is missing gets 202.
	 */
	private fun setNoDiffCode(requestInfo: OfflinePackageRequestInfoDB) {
	    val it = getMatchInfo(requestInfo.hyId)
	    val packageFile = isPackageFileValid(requestInfo.hyId)
	        // isPackageFileValid reads the disk, so this costs file checks for each server entry
	        // in statistics mode.
	        requestInfo.noDiffCode = if (it != null && packageFile) {
	        "201"
	    } else {
	        "202"
	    }
	}

	/**
	 * True when there is no old entry, the version differs, or isThrottled differs; any other
	 * field changing alone does not trigger an update.
	 */
	private fun shouldUpdateRequestInfo(oldInfo: OfflinePackageRequestInfoDB?,
	                                    newRequestInfo: OfflinePackageRequestInfoDB): Boolean {
	    if (oldInfo == null || oldInfo.version != newRequestInfo.version ||
	            oldInfo.isThrottled != newRequestInfo.isThrottled) {
	        return true
	    }
	    return false
	}


	/**
	 * Synchronized so that the throttle check and the stamp set in innerUpdateOfflinePackage
	 * happen together; returns true only when a request was started.
	 */
	@Synchronized
	open fun requestPackageInfo(): Boolean {
	    // 不使用离线包功能时，不需要这部分离线包的加载处理
	    if (!shouldUseOfflineFeature()) {
	        return false
	    }

	    // For example, with a 60000 ms interval and the last request at 100000 ms elapsed, a call
	    // at 150000 returns false and one at 170000 starts a request.
	    if (shouldRequestPackageInfo()) {
	        innerUpdateOfflinePackage()
	        return true
	    }
	    return false
	}

	/**
	 * Strictly greater: a call exactly requestInterval ms after the last start is still refused.
	 */
	fun shouldRequestPackageInfo(): Boolean {
	    return SystemClock.elapsedRealtime() - requestPackageInfoRealTime > requestInterval
	}

	/**
	 * 为缓存中的每个离线包标记对应文件
	 */
	fun checkAndMarkPackageIfNeed() {
	    // Asks the file manager for each cached hyId in CREATE mode and discards the returned
	    // file.
	    cachedMatchInfo.values.forEach {
	        YodaLogcat.i(TAG, "is marking ${it.hyId} .")
	        getPackageFile(it.hyId, "CREATE")
	    }
	}

	/**
	 * 获取离线包内的具体文件，mode 为空时按只读方式获取
	 */
	fun getDetailFile(hyId: String, filePath: String, mode: String? = null): File {
	    // A null mode becomes READ; getPackageManifestFile passes YODA_INFO instead.
	    val detailFile = File(getPackageFile(hyId, mode ?: "READ"), filePath)
	    YodaLogcat.i(TAG, "$hyId get detail file:${detailFile.absolutePath},isFile:${detailFile.isFile}" +
                ",exists:${detailFile.exists()}")
	    return detailFile
	}

	/**
	 * useFileManager decides per hyId whether the file manager handles this package.
	 */
	private fun getPackageFile(hyId: String, mode: String): File {
	    return YodaFileManager.createFile(PACKAGE_ROOT_PATH, hyId, mode,
	            YodaSwitchHelper.udeConfig.useFileManager(hyId))
	}

	/**
	 * Zip lookups always pass false for that flag, whatever the hyId.
	 */
	private fun getPackageZipFile(hyId: String, mode: String): File {
	    return YodaFileManager.createFile(ZIP_ROOT_PATH, hyId, mode, false)
	}

	/**
	 * Patch files likewise always pass false.
	 */
	private fun getPatchFile(hyId: String, mode: String): File {
	    return YodaFileManager.createFile(PATCH_ROOT_PATH, hyId, mode, false)
	}

	/**
	 * Builds and saves the match entry after files are in place. The manifest is read from the new
	 * files, installMode and size are recorded, and code cache generation is started. With UDE,
	 * the match entry is saved only when the package folder exists. The doOn hooks are shared
	 * closures for start, success and error.
	 */
	private fun loadMatchInfoFromRequestInfo(requestInfo: OfflinePackageRequestInfoDB
	                                         , isPatch: Boolean): Observable<EmptyResponse> {
	    YodaLogcat.i("Start to load match info ${requestInfo.hyId}")
	    // Runs when subscribed, after the unzip or patch step has finished in the outer chain.
	    return Observable.fromCallable {
	            // The full zip is deleted when the V2 config says so for this hyId; the unpacked
	            // files are kept.
	            if (YodaSwitchHelper.v2IncrementalConfig.shouldDelZip(requestInfo.hyId)) {
	                // 按配置删除全量压缩包
	                getPackageZipFile(requestInfo.hyId, "DELETE").clear()
	            }
	        // 获取当前 Match
	        requestInfo.setDownloadedStatus(getCachedMatchInfo()[requestInfo.hyId])

	        // 生成最终的 match 信息，以便进行逻辑处理
	        val matchInfo = OfflinePackageMatchInfoDB.fromRequestInfo(requestInfo)

	        // Read after unzip or patch, so the paths match the newly installed files.
	        matchInfo.contentMap = getManifestContentMap(requestInfo.hyId)
	        // 安装方式：1 全量，2 增量，3 V2 增量
	        matchInfo.installMode = if (isPatch) {
	            // installMode is 3 for a V2 patch, 2 for a bsdiff patch and 1 for a full package;
	            // for example, isPatch=true with useV2Incremental=false gives 2.
	            if (requestInfo.patch?.useV2Incremental.nullAsFalse()) {
	                3
	            } else {
	                2
	            }
	        } else {
	            1
	        }

	        // With UDE enabled, a missing package folder skips both the save and the code cache
	        // step, while the chain still succeeds.
	        if (YodaSwitchHelper.udeConfig.enable) {
	            val file = getPackageFile(requestInfo.hyId, "YODA_INFO")
	            // Size and fileCount come from the folder on disk, not from server data.
	            if (file.exists()) {
                    matchInfo.size = file.fileSize()
                    matchInfo.fileCount = file.fileCount()
	                // 更新缓存
	                updateMatchInfo(matchInfo)
	                YodaCodeCacheManager.generateCodeCache(requestInfo.hyId, file.absolutePath, requestInfo.version)
	            }
	        } else {
	            // The deprecated helper creates the folder when missing, so this branch always
	            // saves a match entry.
	            val packageFolder = getPackageFileFolder(requestInfo.hyId)
	            matchInfo.size = packageFolder.fileSize()
                matchInfo.fileCount = packageFolder.fileCount()
	            updateMatchInfo(matchInfo)
	            YodaCodeCacheManager.generateCodeCache(requestInfo.hyId, packageFolder.absolutePath, requestInfo.version)
	        }
	        // 检查并删除损坏的文件
	        if (yodaOfflinePackageCheck) {
	            // Runs after the entry is saved, so deleted files are not reflected in the stored
	            // size.
	            checkOfflinePackageFiles(matchInfo)
	        }

	        // A placeholder value lets the outer flatMap go on.
	        EmptyResponse()
	    }.doOnSubscribe(OfflinePackageHandlerLoadMatchInfoFromRequestInfoClosure2)
	        .doOnNext(OfflinePackageHandlerLoadMatchInfoFromRequestInfoClosure3)
	        .doOnError(OfflinePackageHandlerLoadMatchInfoFromRequestInfoClosure4)
	}

    /**
     * 更新 match info 信息并通知监听者
     */
    @WorkerThread
    private fun updateMatchInfo(matchInfo: OfflinePackageMatchInfoDB) {
        // Cache, storage, listeners and then OfflineInjector, so the injector sees the entry
        // already in the cache.
        cachedMatchInfo[matchInfo.hyId] = matchInfo
        storage.updateOfflinePackageMatchInfoDB(matchInfo)
        // 通知 match 信息已更新
        listeners.forEach { listener ->
            listener.onMatchInfoUpdated(matchInfo.hyId)
        }
        // The counterpart of removeHyId in updateDelCode.
        OfflineInjector.updateHyId(matchInfo.hyId)
    }

/**
 * Runs the whole install for one request entry on the worker scheduler. The first step gets the
 * package files, by patch or full download; the second then unzips or skips unzipping, and the
 * third saves the match entry. Success reports with the old version, and failure resets the entry.
 * isPatch and needUnzip are shared flags handed to the first step and read by the later ones.
 */
private fun newHandleRequestInfo(requestInfo: OfflinePackageRequestInfoDB) {
        // The old installed version, or null when nothing is installed; success reports it as 0 in
        // that case.
        val matchVersion = cachedMatchInfo[requestInfo.hyId]?.version
        val downloadStatusInfo = DownloadStatusInfo(matchVersion, requestInfo)
	    // 已下载的文件使用增量还是全量
	    val isPatch = AtomicReference<Boolean?>(true)
	    // The zip path is looked up once, in YODA_INFO mode, and given to the first step.
	    val zipFile = getPackageZipFile(requestInfo.hyId, "YODA_INFO")

	    // An empty string stands in for a missing match entry or md5.
	    val oldMd5 = cachedMatchInfo[requestInfo.hyId]?.md5 ?: ""
	    val useV2Incremental = requestInfo.patch?.useV2Incremental.nullAsFalse()
	    // Starts at true; only the V2 patch branch below sets it to false, though the first step
	    // also receives it.
	    val needUnzip = AtomicReference<Boolean?>(true)

        // Observable.just starts the chain; subscribeOn below moves all steps to the worker
        // scheduler.
        Observable.just(requestInfo)
        .flatMap(OfflinePackageHandlerNewHandleRequestInfoClosure(this, requestInfo, zipFile, useV2Incremental, oldMd5,
            needUnzip, downloadStatusInfo, isPatch))
        .flatMap {
            // Read after the first step has finished, so the value reflects what that step left.
            if (isPatch.get() == true) {
                val isPatchEnum = NotPatchCodeEnum.IS_PATCH
                downloadStatusInfo.setNotPatchInfo(isPatchEnum.ordinal, isPatchEnum.errMsg)
                // A V2 patch is applied to the unpacked folder, so the full zip is deleted with
                // code 110 and unzipping is skipped.
                if (useV2Incremental) {
                    // V2 增量包不需要解压
                    delPackageZipFile(requestInfo.hyId, "110")
                    // Makes the branch below take the no-unzip path.
                    needUnzip.set(false)
                }
            }

	        // 将压缩包解压至目录，等待匹配，如果为 v2 增量包则不需要此步骤
	        if (needUnzip.get() == true) {
	            // An unzip failure raises a UNZIP_ERROR, which reaches updateOnHandleFail.
	            unzipNetPackageZip(requestInfo)
	        } else {
	            // The callable closure supplies a value so that the chain goes on without
	            // unzipping.
	            Observable.fromCallable(OfflinePackageHandlerNewHandleRequestInfoClosure2x1)
	        }
	    }.flatMap {
	            // installMode comes from isPatch, which is read again here after the earlier
	            // steps.
	            loadMatchInfoFromRequestInfo(requestInfo, isPatch.get() == true)
	    }.subscribeOn(schedulers)
	                    .subscribe({
	                        // Fills the download status from the plugin before the success report
	                        // reads it.
	                        downloadStatusInfo.fillFromPlugin()
	                        // The version passed is the old one, or 0 when there was none;
	                        // notifyOfflinePackageUpdate sends it as the old version.
	                        updateOnHandleSuccess(requestInfo, matchVersion ?: 0, isPatch.get() == true, downloadStatusInfo)
                        }, {
	                        // Any error from download, patch, unzip or saving ends here.
	                        updateOnHandleFail(requestInfo, it)
	                    }
                    ).let {
	                        autoDispose(it)
	        }
	    }

/**
 * A YodaError is kept as is and anything else is wrapped as UNKNOWN. The entry is reset so that a
 * later trigger can retry it, and the failure is reported.
 */
@WorkerThread
private fun updateOnHandleFail(requestInfo: OfflinePackageRequestInfoDB, it: Throwable) {
	    // The wrapping keeps the original throwable as its cause.
	    val error = if (it is YodaError) {
	        it
	    } else {
	        YodaError("UNKNOWN", cause = it)
	    }
	    // The reset entry goes back to the cache only; storage is not written.
	    requestInfo.resetStatus()
        updateRequestInfo(requestInfo)
	    val record = OfflinePackageLoadRecord.createFromError(error, requestInfo)
	    YodaBatchLogger.reportOfflineEvent(record)
	}

/**
 * Marks the entry downloaded, saves it to the cache, notifies the web side, and then reports size,
 * patch flag, duration and download status.
 */
@WorkerThread
    private fun updateOnHandleSuccess(requestInfo: OfflinePackageRequestInfoDB, version: Int,
                                      isPatch: Boolean, downloadStatusInfo: DownloadStatusInfo? = null) {
	    // The status is set directly instead of through a status helper.
	    requestInfo.status = "DOWNLOADED"
        // A successful download clears any earlier failure code in statistics mode.
        if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
            // 下载成功重置失败原因
            requestInfo.setDownloadFailCode(null)
        }

	    // 更新状态表中的状态
	    updateRequestInfo(requestInfo)
	    // 通知压缩包更新完成
	    notifyOfflinePackageUpdate(requestInfo, version)
	    // 上报更新成功
        val offlineSuccessRecord = OfflinePackageLoadRecord.createSuccess(requestInfo)
	    // Size is measured from the installed folder, not from the zip.
	    val usePackage = if (YodaSwitchHelper.udeConfig.enable) {
	        getPackageFile(requestInfo.hyId, "YODA_INFO").fileSize()
	    } else {
	        getPackageFileFolder(requestInfo.hyId).fileSize()
	    }
	    offlineSuccessRecord.size = usePackage
        offlineSuccessRecord.isPatch = isPatch
        // Uses the stamps of the latest update request and response, which may belong to a later
        // request than the one that started this download.
        offlineSuccessRecord.recordDuration(requestPackageInfoRealTime, responsePackageInfoRealTime)
        offlineSuccessRecord.downloadStatusInfo = downloadStatusInfo
	    YodaBatchLogger.reportOfflineEvent(offlineSuccessRecord)
	}

	/**
	 * Sends the hybrid-updated event to web views with the old and new versions and the last
	 * request time, then posts the same change on the message bus.
	 */
	private fun notifyOfflinePackageUpdate(requestInfo: OfflinePackageRequestInfoDB, version: Int) {
	    YodaLogcat.i("Notify ${requestInfo.hyId} is updated.")
	    // A null first argument goes to dispatchEventListener.
	    WebViewEventCommunication.getInstance().dispatchEventListener(
	            null, "hybrid-updated",
	            GsonHelper.toJson(OfflinePackageWebEventParams(requestInfo.hyId,
	                    version, requestInfo.version,
	                    Yoda.get().getLastRequestTimestamp()))
	    )
	    // The bus event carries the full request entry.
	    MessageBus.post(OfflinePackageWebEvent(requestInfo))
	}

	/**
	 * 解压下载好的压缩包到离线包目录
	 */
	private fun unzipNetPackageZip(requestInfo: OfflinePackageRequestInfoDB): Observable<File> {
	    // Unpacks the zip into the package folder, clearing the folder first so that files from
	    // the earlier version do not remain. It fails with UNZIP_ERROR when the zip is missing in
	    // UDE mode, the unzip returns false, the folder is missing afterwards, or the folder size
	    // is 0 or less.
	    YodaLogcat.i("Start to unzip net package ${requestInfo.hyId}")
	    // Runs when subscribed; the returned folder is the chain's value.
	    return Observable.fromCallable {
                // In non-UDE mode the helper may create an empty zip, so a missing zip fails
                // later, in the unzip check, rather than here.
                val packageZipFile = if (YodaSwitchHelper.udeConfig.enable) {
                    getPackageZipFile(requestInfo.hyId, "READ").takeIf {
                        it.exists()
                    } ?: throw YodaError("UNZIP_ERROR", "There is no ${requestInfo.hyId}'s zip.")
                } else {
                    getPackageZipFile(requestInfo.hyId)
                }
                // UDE mode asks for the folder in WRITE mode.
                val packageFolder = if (YodaSwitchHelper.udeConfig.enable) {
                    getPackageFile(requestInfo.hyId, "WRITE")
                } else {
                    getPackageFileFolder(requestInfo.hyId)
                }
				// 清空包文件夹
				if (packageFolder.exists()) {
					// Clearing before unzipping leaves no partial mix of old and new files.
					packageFolder.clear()
				}
                // 解压
                val unzip : Boolean
                // The unzip-fail switch selects which of the two CompressUtils unzip calls is
                // used; both return a Boolean result.
                if (yodaOfflineUnzipFix) {
                    YodaLogcat.i(TAG, "unzipFolderSafe,  ${requestInfo.hyId}")
                    unzip = CompressUtils.unzipFolderSafe(
                        packageZipFile.absolutePath, packageFolder.absolutePath)
                } else {
                    YodaLogcat.i(TAG, "unzipFolder,  ${requestInfo.hyId}")
                    unzip = CompressUtils.unzipFolder(packageZipFile.absolutePath,
                        packageFolder.absolutePath)
                }
                // The three checks share one message, so the log line is the only way to tell them
                // apart.
                if (!unzip) {
                    YodaLogcat.i("Unzip ${packageZipFile.name} fail.")
                    throw YodaError("UNZIP_ERROR", "Unzip package fail.")
                }
                // An unzip reported as successful but leaving no folder is still a failure.
                if (!packageFolder.exists()) {
                    YodaLogcat.i("Unzip ${packageZipFile.name} fail.")
                    throw YodaError("UNZIP_ERROR", "Unzip package fail.")
                }
                // A zip holding only empty files counts as a failure too.
                if (packageFolder.fileSize() <= 0) {
                    YodaLogcat.i("Unzip ${packageZipFile.name} fail.")
                    throw YodaError("UNZIP_ERROR", "Unzip package fail.")
                }
				YodaLogcat.i("Unzip ${packageZipFile.name} success.")

				// The folder is returned for the next step.
				return@fromCallable packageFolder
				}.doOnSubscribe(OfflinePackageHandlerUnzipNetPackageZipClosure2)
				.doOnNext(OfflinePackageHandlerUnzipNetPackageZipClosure3)
				.doOnError(OfflinePackageHandlerUnzipNetPackageZipClosure4)
	}

    /**
     * 将增量包合并到全量压缩包
     */
    internal fun patchPackageZip(requestInfo: OfflinePackageRequestInfoDB): Observable<File> {
        // Applies a bsdiff patch to the full zip, writing the result back over the old zip path,
        // and checks the result against requestInfo.md5. It fails with a PatchFailError for a
        // missing zip or patch in UDE mode, a patch result other than 1, or an md5 mismatch.
        YodaLogcat.i("Start to patch package ${requestInfo.hyId}")
        // Runs when subscribed, on the thread that subscribes.
        return Observable.fromCallable {
            // UDE mode needs an existing zip; the deprecated helper may create an empty one
            // instead.
            val oldPackageFile =
                if (YodaSwitchHelper.udeConfig.enable) {
                    getPackageZipFile(requestInfo.hyId, "READ").takeIf {
                        it.exists()
                    } ?: throw PatchFailError(NotPatchCodeEnum.NO_PATCH_ZIP)
                } else {
                    getPackageZipFile(requestInfo.hyId)
                }

            // The patch file must already exist in UDE mode; otherwise the helper creates an empty
            // file when missing.
            val patchFile =
                if (YodaSwitchHelper.udeConfig.enable) {
                    getPatchFile(requestInfo.hyId, "READ").takeIf {
                        it.exists()
                    } ?: throw PatchFailError(NotPatchCodeEnum.NO_PATCH_ZIP)
                } else {
                    getPackageZipPatchFile(requestInfo.hyId)
                }

            // The md5 expected for the patched result.
            val expectMD5 = requestInfo.md5
            // Taken before patching so that a mismatch can later be compared with the cached md5;
            // an empty string stands in when it cannot be computed.
            val oldMD5 = MD5Utils.getFileMD5(oldPackageFile) ?: ""

            YodaLogcat.i("Start to patch ${requestInfo.hyId} " +
                    "with ${patchFile.name}.")
            // The zip is both input and output, so the old zip is gone once the patch is written.
            // A missing kDiff plugin gives null, which is not 1 and fails as KDIFF_FAIL.
            val patchRet =  YodaV2.pluginHolder.kDiff?.patch("bsdiff",
                oldPackageFile.absolutePath, patchFile.absolutePath,
                oldPackageFile.absolutePath)
            // The patch file is cleared before the result is checked, so it is gone after both
            // success and failure.
            patchFile.clear()

            // Only 1 counts as success; the actual result is put into the error message.
            if (patchRet != 1) {
                YodaLogcat.i("Patch ${requestInfo.hyId} fail,result:$patchRet")
                throw PatchFailError(NotPatchCodeEnum.KDIFF_FAIL, "result:$patchRet")
            } else {
                // 差量包合并完成之后，校验新的 md5
                oldPackageFile.takeIf {
                    // Success requires the patched file's md5 to match the expected one.
                    MD5Utils.checkFileMD5(expectMD5, it)
                }?.let {
                    YodaLogcat.i("Patched ${requestInfo.hyId} success.")
                    return@fromCallable oldPackageFile
                } ?: let {
                    YodaLogcat.i("Patched ${requestInfo.hyId} md5 is invalid.")
                    // In statistics mode getResMD5ErrorMsg adds a reason code, 302 or 303, or an
                    // empty message.
                    if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
                        val errMsg = getResMD5ErrorMsg(oldMD5, requestInfo)
                        throw PatchFailError(NotPatchCodeEnum.RESULT_MD5_FAIL, errMsg ?: "")
                    } else {
                        throw PatchFailError(NotPatchCodeEnum.RESULT_MD5_FAIL)
                    }
                }
            }
        }.doOnSubscribe(OfflinePackageHandlerPatchPackageZipClosure2(requestInfo))
            .doOnNext(OfflinePackageHandlerPatchPackageZipClosure3(requestInfo))
            .doOnError(OfflinePackageHandlerPatchPackageZipClosure4(requestInfo))
    }

/**
 * Explains an md5 mismatch after patching using the cached match entry. Code 303 when the
 * installed version equals the requested one; code 302 when the versions differ and the cached md5
 * is set but differs from the pre-patch md5 ignoring case; null otherwise.
 */
private fun getResMD5ErrorMsg(oldMD5: String, requestInfo: OfflinePackageRequestInfoDB): String? {
        // Without a cached match entry the result is always null.
        val info = cachedMatchInfo[requestInfo.hyId]
        var resultMsg: String? = null
        if (info != null) {
            // For example, installed 7 and requested 7 gives 303 with no md5 comparison.
            if (requestInfo.version == info.version) {
                resultMsg = "303"
            } else {
                // A null or empty cached md5 leaves the result null.
                val newMD5 =  info.md5.takeUnless {
                    it.isNullOrEmpty()
                }
                if (newMD5 != null) {
                    // Compares lowercase forms, so "ABC" and "abc" count as equal and give no
                    // code.
                    val isValid = TextUtils.equals(oldMD5.lowercase(), newMD5.lowercase())
                    if (!isValid) {
                        resultMsg = "302"
                    }
                }
            }
        }
        return resultMsg
}

/**
 * Gives the reason no patch is offered. A stored delete code comes first, then 301 when the
 * installed version equals the requested one, then the entry's noDiffCode, which may be null.
 */
private fun getNoDiffMsg(requestInfo: OfflinePackageRequestInfoDB): String? {
        // With no match entry only noDiffCode is used.
        cachedMatchInfo[requestInfo.hyId]?.let {
            it.delCode?.let { delCode ->
                return delCode
            }
            // Only reached when the match entry has no delete code.
            if (it.version == requestInfo.version) {
                return "301"
            }
        }
        // May be the 201 or 202 value set by setNoDiffCode.
        return requestInfo.noDiffCode
}

/**
 * 应用 V2 增量补丁到离线包目录
 */
internal fun patchPackageZipV2(requestInfo: OfflinePackageRequestInfoDB): Observable<EmptyResponse> {
	    // Applies a V2 patch to the unpacked package. The patch is written into a temp folder,
	    // which then replaces the package folder, and the patch file is always cleared. Any
	    // exception becomes a V2_PATCH_FAIL error that includes the original message.
	    YodaLogcat.i("Start to patch package ${requestInfo.hyId} with v2")
	    return Observable.fromCallable {
	        // A temp folder is used so that the package folder is replaced only after the patch
	        // has been applied in full.
	        val unzipFolder = YodaFileUtil.getTempFolder()
	        val packageFile = getPackageFile(requestInfo.hyId, "WRITE")
	        val patchFile = getPatchFile(requestInfo.hyId, "YODA_PATCH")

	        // Both the apply step and the replace step are inside the try block, so a failure in
	        // either becomes V2_PATCH_FAIL.
	        try {
	            V2DiffHandler().applyPatch(packageFile, unzipFolder, patchFile)
	            YodaFileUtil.replaceFolder(unzipFolder, packageFile)
	        } catch (e: Exception) {
	            // The original exception is not kept as the cause; only its message is.
	            throw PatchFailError(NotPatchCodeEnum.V2_PATCH_FAIL, "V2 patch failed ${e.message}")
	        } finally {
                // Runs on success and failure, so a failed V2 patch has to be downloaded again.
                patchFile.clear()
            }
	        // A placeholder value for the next step.
	        EmptyResponse()
	    }.doOnSubscribe(OfflinePackageHandlerPatchPackageZipV2Closure2(requestInfo))
	            .doOnNext(OfflinePackageHandlerPatchPackageZipV2Closure3(requestInfo))
	            .doOnError(OfflinePackageHandlerPatchPackageZipV2Closure4(requestInfo))
	}

/**
 * 下载全量压缩包
 */
@WorkerThread
internal fun downloadFullPackage(requestInfo: OfflinePackageRequestInfoDB): Observable<File> {
	    // Picks the zip path, WRITE mode under UDE or the helper otherwise, and passes it with
	    // requestInfo to the download closure.
	    YodaLogcat.i("Start to download full package ${requestInfo.hyId}")
	    return Observable.fromCallable {
	        // The path is resolved when subscribed, on the subscribing thread.
	        if (YodaSwitchHelper.udeConfig.enable) {
	            getPackageZipFile(requestInfo.hyId, "WRITE")
	        } else {
	            getPackageZipFile(requestInfo.hyId)
	        }
	    }.flatMap(OfflinePackageHandlerDownloadFullPackageClosure2(this, requestInfo))
	}

/**
 * 检查条件后下载增量包
 */
internal fun downloadPatchPackage(requestInfo: OfflinePackageRequestInfoDB): Observable<File> {
		// Checks that a patch can be used and then downloads it, or reuses an existing patch file.
		// The checks differ by mode. Without UDE statistics, a missing zip fails as NO_ZIP unless
		// the patch is V2, and then a missing patch fails as NO_DIFF. With statistics, the patch
		// check comes first and its message comes from getNoDiffMsg. Either way a missing kDiff
		// plugin then fails as NO_KDIFF.
		YodaLogcat.i("Start to download patch package ${requestInfo.hyId}")
		// 检查所需要的包是否符合条件
		return Observable.fromCallable {
            // Read once, when the callable runs.
            val kDiff = YodaV2.pluginHolder.kDiff
            val kDiffInstalled = kDiff?.hasInstalled().nullAsFalse()

			// Under UDE the zip is looked up in READ mode; the deprecated helper may create an
			// empty zip instead.
			val packageZipFile =
				if (YodaSwitchHelper.udeConfig.enable) {
					getPackageZipFile(requestInfo.hyId, "READ")
				} else {
					getPackageZipFile(requestInfo.hyId)
				}
            val patch = requestInfo.patch
			// A V2 patch does not need the full zip, so it passes this check even with no zip.
			if (!packageZipFile.exists()  && !YodaSwitchHelper.udeConfig.useUDEStatistics()
                    && requestInfo.patch?.useV2Incremental != true) {
				throw PatchFailError(NotPatchCodeEnum.NO_ZIP)
			} else if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
                // Statistics mode checks that patch info exists before checking the zip.
                if (patch == null) {
                    // 没有增量包信息，不允许下载补丁包
                    throw PatchFailError(NotPatchCodeEnum.NO_DIFF, getNoDiffMsg(requestInfo) ?: "")
                }
                // For example, no zip and useV2Incremental=false fails as NO_ZIP, while no zip and
                // useV2Incremental=true passes.
                if (!packageZipFile.exists() && patch.useV2Incremental != true) {
                    // 既没有全量包，增量包也不是 v2
                    throw PatchFailError(NotPatchCodeEnum.NO_ZIP)
                }
			} else {
                // Both earlier checks have already passed or thrown, so by this point patch is
                // non-null in every branch.
                if (patch == null) {
                    // 没有增量包信息，不允许下载补丁包
                    throw PatchFailError(NotPatchCodeEnum.NO_DIFF)
                }
            }
			// Both bsdiff and V2 patches are applied by the kDiff plugin.
			if (!kDiffInstalled) {
				// Checked last, so missing patch info is reported before a missing plugin.
				throw PatchFailError(NotPatchCodeEnum.NO_KDIFF)
			}
			// The patch info becomes the value passed to the flatMap below.
			return@fromCallable patch

		}.observeOn(schedulers)
			.flatMap { patchDB ->
				val patchPackageFile = if (YodaSwitchHelper.udeConfig.enable) {
					// The patch download path: WRITE mode under UDE, otherwise the helper that may
					// create an empty file.
					getPatchFile(requestInfo.hyId, "WRITE")
				} else {
					getPackageZipPatchFile(requestInfo.hyId)
				}

				// md5 相同时，可以认为是该文件下载成功，不必需要进行文件的下载
				if (
					YodaSwitchHelper.udeConfig.useUDEStatistics()
					&& !shouldDownload(
						patchPackageFile, requestInfo.md5,
						OfflinePackageHandlerDownloadPatchPackageClosure2x1(patchPackageFile)
					)
				) {
					// Only in statistics mode is an existing patch file checked against
					// requestInfo.md5 and reused; otherwise the download always runs.
					YodaLogcat.i("The ${requestInfo.hyId} md5 is equal, no need to download again.")
					return@flatMap Observable.just(patchPackageFile)
				} else {
					// The download checks against the patch's own md5, patchDB.md5.
					return@flatMap downloadZipFile(
						patchDB.patchPackageUrl, patchPackageFile, patchDB.md5,
						requestInfo
					)
				}
			}
		}


/**
 * Builds a match entry from the cached request entry, or returns null when none is cached; nothing
 * is saved.
 */
private fun getMatchInfoFromRequestInfo(hyId: String): OfflinePackageMatchInfoDB? {
        val requestInfo = getRequestInfo(hyId) ?: return null
        return OfflinePackageMatchInfoDB.fromRequestInfo(requestInfo)
    }

    /**
     * Open so that the API service can be replaced.
     */
    open fun getApi(): YodaApiService {
        return Yoda.get().yodaApi.getApi()
    }

    /**
     * Returns a copied list, so later cache changes do not show up in it.
     */
    fun getAllRequestInfo(): List<OfflinePackageRequestInfoDB> = cachedRequestInfo.values.toMutableList()

    /**
     * Returns a shared empty list when the cache is empty, otherwise a copy.
     */
    fun getAllMatchInfo(): List<OfflinePackageMatchInfoDB> =
        if (cachedMatchInfo.isEmpty()) {
            emptyList()
        } else {
            cachedMatchInfo.values.toMutableList()
        }

    /**
     * Returns the live map, so callers' writes change this handler's state directly.
     */
    fun getCachedRequestInfo(): ConcurrentHashMap<String, OfflinePackageRequestInfoDB> = cachedRequestInfo

    /**
     * Live map as well; initCache writes into it through this getter.
     */
    fun getCachedMatchInfo(): ConcurrentHashMap<String, OfflinePackageMatchInfoDB> = cachedMatchInfo

    /**
     * Total size of the package root as seen by the file manager in YODA_INFO mode, with zips and
     * patches included.
     */
    fun getCurrentCachedSize(): Long {
        return YodaFileManager.getFolder(PACKAGE_ROOT_PATH, "YODA_INFO").fileSize()
    }

    /**
     * 获得从 request 到 match 的最新转换信息，没有时返回缓存的 match 信息
     */
    fun getLatestMatchInfo(hyId: String): OfflinePackageMatchInfoDB? {
        // Prefers the entry built from the latest request info, which may not be installed yet,
        // over the saved match entry.
        return  getMatchInfoFromRequestInfo(hyId) ?: getMatchInfo(hyId)
    }

    /**
     * Maps each child of the root to its size; only the zip directory is skipped.
     */
    fun getOfflinePackageSizeMap(): Map<String, Long> {
        val sizeMap = mutableMapOf<String, Long>()
        // Under UDE a missing root gives an empty map; the deprecated root helper creates the
        // folder instead.
        val rootFolder = if (YodaSwitchHelper.udeConfig.enable) {
            YodaFileManager.getFolder(PACKAGE_ROOT_PATH, "YODA_LIST")
                .takeIf { it != null && it.exists() }
        } else getRootFolder()

        // listFiles may return null, which also gives an empty map.
        rootFolder?.listFiles()?.forEach{
            if (it.name != DIR_NAME_PACKAGE_ZIP) {
                sizeMap[it.name] = it.fileSize()
            }
        }
        return sizeMap
    }

    /**
     * The root string fixed in the companion.
     */
    fun getRootPath(): String = PACKAGE_ROOT_PATH

    /**
     * The elapsed-realtime start stamp of the latest update request.
     */
    fun getRequestPackageInfoRealTime(): Long {
        return requestPackageInfoRealTime
    }

    fun getResponsePackageInfoRealTime(): Long {
        return responsePackageInfoRealTime
    }

    /**
     * Returns the same value as getResponsePackageInfoRealTime.
     */
    fun getResponseRealTime(): Long {
        return responsePackageInfoRealTime
    }

    /**
     * Open so that the downloader can be replaced; updateRequestInfoFromNet handles a null result.
     */
    open fun getDownloader(): IKwaiDownloader? {
        return Azeroth2.getDownloader()
    }

    /**
     * Reads only the cache, never storage.
     */
    fun getMatchInfo(hyId: String): OfflinePackageMatchInfoDB? {
        return cachedMatchInfo[hyId]
    }

    /**
     * The manifest path through the file manager in YODA_INFO mode; getDetailFile logs each
     * lookup.
     */
    fun getPackageManifestFile(hyId: String): File {
        return getDetailFile(
                hyId, FILENAME_PACKAGE_MANIFEST,
                "YODA_INFO")
    }

	/**
	 * Reads only the cache.
	 */
	fun getRequestInfo(hyId: String): OfflinePackageRequestInfoDB? {
		return cachedRequestInfo[hyId]
	}

	/**
	 * Duplicates are ignored by equality, so a listener is called once per event.
	 */
	open fun addListener(listener: OfflinePackageHandlerListener) {
		if (listeners.contains(listener)) {
			return
		}
		listeners.add(listener)
	}

	/**
	 * Returns the live list, so callers can change it.
	 */
	fun getListeners(): MutableList<OfflinePackageHandlerListener> {
		return listeners
	}

	/**
	 * Valid here means the manifest exists through the file manager path; the folder itself is not
	 * checked, unlike isPackageFileValid.
	 */
	fun isOfflinePackageValid(hyId: String): Boolean {
		val isManifestValid = getPackageManifestFile(hyId).exists()
		YodaLogcat.i(TAG, "${hyId} package valid: $isManifestValid")
		return isManifestValid
	}

	/**
	 * Open so that the Wi-Fi check can be replaced.
	 */
	open fun isWifiConnected(): Boolean {
		return NetworkUtils.isWifiConnected(Azeroth2.appContext)
	}

	/**
	 * Ignores null. A disposed composite is replaced first so that new work is still tracked and
	 * cancellable after dispose.
	 */
	fun autoDispose(disposable: Disposable?) {
		if (disposable == null) {
			return
		}
		// Without this, adding to a disposed composite would dispose the new item at once.
		if (mCompositeDisposable.isDisposed) {
			mCompositeDisposable = CompositeDisposable()
		}
		mCompositeDisposable.add(disposable)
	}

	/**
	 * Cancels all tracked work; a later autoDispose call starts a fresh composite.
	 */
	fun dispose() {
		if (mCompositeDisposable.isDisposed.not()) {
			mCompositeDisposable.dispose()
		}
	}

	/**
	 * Removes the listener only when present; a missing listener is ignored.
	 */
	open fun removeListener(listener: OfflinePackageHandlerListener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener)
		}
	}

	/**
	 * Replaces the list object, so the caller's list becomes the live one.
	 */
	fun setListeners(listeners: MutableList<OfflinePackageHandlerListener>) {
		this.listeners = listeners
	}

	/**
	 * Overrides the throttle stamp used by shouldRequestPackageInfo; setting 0 lets the next
	 * request through once uptime exceeds the interval.
	 */
	fun setRequestPackageInfoRealTime(requestPackageInfoRealTime: Long) {
		this.requestPackageInfoRealTime = requestPackageInfoRealTime
	}

	/**
	 * Also set by innerUpdateOfflinePackage on each successful response.
	 */
	fun setResponsePackageInfoRealTime(responsePackageInfoRealTime: Long) {
		this.responsePackageInfoRealTime = responsePackageInfoRealTime
	}

	// 下载指定 hyId 中尚未下载的离线包
	fun downloadSpecialHyId(hyIds: List<String>) {
		// Starts downloads for the given hyIds that are cached and not yet downloaded, marking
		// each as downloading with loadType 5. It does not check shouldPreDownload or Wi-Fi.
		YodaLogcat.i("OfflinePackageHandler", "Start to downloadSpecialHyId:$hyIds")
		// Requested hyIds with no request entry are ignored.
		val requestInfo = cachedRequestInfo.filter {
			hyIds.contains(it.key) && !it.value.isDownloaded()
		}
		requestInfo.forEach { (_, value) ->
			value.setDownloadingStatus()
			// The load type is changed on the cached object itself.
			value.loadType = 5
			cachedRequestInfo[value.hyId] = value
			handleNetRequestInfo(value)
		}
	}

	/**
	 * Only a log line and a call to the install chain.
	 */
	private fun handleNetRequestInfo(requestInfo: OfflinePackageRequestInfoDB) {
	    YodaLogcat.i(TAG, "Start to handle net request info ${requestInfo.hyId}")
	    newHandleRequestInfo(requestInfo)
	}

	/**
	 * 文件已存在且 md5 一致时不需要下载；md5 不一致时回调 onMd5Mismatch
	 */
	internal fun shouldDownload(file: File, md5: String, onMd5Mismatch: (() -> Unit)? = null): Boolean {
		// Creates missing parent folders first, so the download can write into place.
		if (file.parentFile?.exists().nullAsFalse().not()) {
			file.parentFile?.mkdirs()
		}
		// 文件存在的情况，可以进行 md5 验证，防止重复下载
		if (file.exists()) {
			// An existing file whose md5 matches needs no download; for example, a finished
			// earlier download of the same patch returns false.
			val isMD5Valid = MD5Utils.checkFileMD5(md5, file)
			if (isMD5Valid) {
				return false
			}
			// Called only for an existing file whose md5 does not match, not for a missing file.
			onMd5Mismatch?.invoke()
		}
		// A missing file or a mismatch means the file must be downloaded.
		return true
	}

	@WorkerThread
	internal fun isPackageFileValid(hyId: String): Boolean {
	    // Checks the package folder; under UDE through the file manager in YODA_INFO mode,
	    // otherwise with the deprecated helper, which creates the folder, so that branch is always
	    // true.
	    val isManifestValid =  if (YodaSwitchHelper.udeConfig.enable) {
            val packageFile = getPackageFile(hyId, "YODA_INFO")
            packageFile.exists()
        } else {
            val packageFolder = getPackageFileFolder(hyId)
            packageFolder.exists()
        }

        // The manifest lookup follows the same mode split.
        val isManifestExist =  if (YodaSwitchHelper.udeConfig.enable) {
            getPackageManifestFile(hyId).exists()
        } else {
            isManifestFileExists(hyId)
        }
        // Both the folder and the manifest must exist for the package to count as installed.
        return  isManifestValid && isManifestExist
	}

	/**
	 * 下载压缩包
	 */
	internal fun downloadZipFile(
		url: String, zipFile: File, zipMd5: String,
		requestInfo: OfflinePackageRequestInfoDB
	): Observable<File> = Observable.create(OfflinePackageHandlerDownloadZipFileClosure(this, zipFile, url, zipMd5, requestInfo))
	.observeOn(schedulers)
	.map(OfflinePackageHandlerDownloadZipFileClosure2(zipFile, zipMd5, requestInfo))
	.doOnSubscribe(OfflinePackageHandlerDownloadZipFileClosure3(requestInfo))
	.doOnNext(OfflinePackageHandlerDownloadZipFileClosure4(requestInfo))
	.doOnError(OfflinePackageHandlerDownloadZipFileClosure5(requestInfo))

}
