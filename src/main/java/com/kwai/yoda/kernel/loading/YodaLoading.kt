/*
 * Singleton cache for loading-animation configs and resource packages. Config and resource records
 * live in two in-memory maps, with a lazily created store behind them. Resource zips are
 * downloaded into a cache folder under the app's files directory. Every Rx subscription goes into
 * one CompositeDisposable, and most of the work runs on a dedicated scheduler. A resource record
 * moves from NONE to DOWNLOADING when innerUpdateLoadingResFile starts it, then
 * updateOnHandleSuccess sets DOWNLOADED and updateOnHandleFail sets it back to NONE. Image
 * handlers are registered once and looked up by format.
 */
package com.kwai.yoda.kernel.loading

import androidx.annotation.WorkerThread
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.download.DefaultKwaiDownloadListener
import com.kwai.middleware.azeroth.download.KwaiDownloadRequest
import com.kwai.middleware.azeroth.download.KwaiDownloadTask
import com.kwai.middleware.skywalker.ext.clear
import com.kwai.middleware.skywalker.ext.equalsIgnoreCase
import com.kwai.middleware.skywalker.ext.isEmpty
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.yoda.kernel.YodaException
import com.kwai.yoda.kernel.debug.YodaLogcat
import com.kwai.yoda.kernel.store.YodaStorage
import com.kwai.yoda.kernel.store.db.loading.LoadingConfigInfoDB
import com.kwai.yoda.kernel.store.db.loading.LoadingResInfoDB
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import executor.ExecutorFactory
import kotlin.jvm.JvmStatic

/**
 * As a Kotlin object there is one instance per process, and its init block starts the cache load
 * the first time any member is touched.
 */
@Suppress("unused")
object YodaLoading {

    /**
     * Root folder name under filesDir; zips go in its "zip" subfolder and extracted resources in
     * folders named by md5.
     */
    const val DIR_NAME_LOADING = "yoda_loading_cache"

    private const val DIR_NAME_PACKAGE_ZIP = "zip"
    private const val DOWNLOAD_BIZ_TYPE = "yoda_loading_file"

    /**
     * Built on the first read of mStore, not when the object is initialised.
     */
    private val mStoreDelegate = lazy { YodaLoadingStoreInitializer() }

    /**
     * Background work for cache, store and download results runs on this scheduler, off the
     * caller's thread.
     */
    private var schedulers: Scheduler = Schedulers.from(ExecutorFactory.newExecutor("yoda_loading", 0))
    /**
     * This is a var because autoDispose replaces it after dispose(), since a disposed
     * CompositeDisposable cannot track new subscriptions.
     */
    private var mCompositeDisposable = CompositeDisposable()

    /**
     * Keyed by resource md5; concurrent because the scheduler thread writes it while callers read
     * it.
     */
    internal val mCachedLoadingResInfo = ConcurrentHashMap<String, LoadingResInfoDB>()
    /**
     * Keyed by layout type, as getLoadingConfigInfo reads it.
     */
    internal val mCachedLoadingConfigInfo = ConcurrentHashMap<String, LoadingConfigInfoDB>()

    /**
     * Copy-on-write lets findLoadingImageHandler iterate without locking while handlers are added.
     */
    private val mLoadingImageHandlerList = CopyOnWriteArrayList<BaseYodaLoadingImageHandler<*>>()

    @JvmStatic
    fun getRootFolder(): File {
        val folder = File(Azeroth2.appContext.filesDir, DIR_NAME_LOADING)
        if (!folder.exists()) {
            // The result of mkdirs is ignored, so the returned folder may not exist if creation
            // failed.
            folder.mkdirs()
        }
        return folder
    }

    @JvmStatic
    fun getLoadingZipFolder(): File {
        val zipFolder = File(getRootFolder(), DIR_NAME_PACKAGE_ZIP)
        if (!zipFolder.exists()) {
            zipFolder.mkdirs()
        }
        return zipFolder
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getLoadingZipFile(filename: String): File {
        val zipFolder = getLoadingZipFolder()
        val zipFile = File(zipFolder, filename)
        if (!zipFile.exists()) {
            // This leaves an empty file behind, and downloadZipFile treats any existing file of
            // that name as already downloaded.
            zipFile.createNewFile()
        }
        return zipFile
    }

    @JvmStatic
    fun getLoadingFile(filename: String): File  {
        val loadingFile = File(getRootFolder(), filename)
        if (!loadingFile.exists()) {
            // Creates a directory named after filename, not a plain file.
            loadingFile.mkdirs()
        }
        return loadingFile
    }

    /**
     * The load is asynchronous, so the getters below may see empty maps until it finishes.
     */
    init {
        initCache()
    }

    private fun initCache() = autoDispose(
        Observable.fromCallable(InitCacheCallable())
            .subscribeOn(schedulers)
            .subscribe(
                InitCacheSuccessConsumer(),
                InitCacheErrorConsumer()
            )
    )

    /**
     * A null disposable is ignored. After dispose() a fresh composite is created, so later
     * subscriptions are still tracked.
     */
    private fun autoDispose(disposable: Disposable?) {
        if (disposable == null) {
            return
        }
        if (mCompositeDisposable.isDisposed) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable.add(disposable)
    }

    /**
     * 获取生效的加载动画配置信息
     */
    fun getLoadingConfigInfo(layoutType: String): LoadingConfigInfoDB? {
        // Returns null if the cache is not loaded yet or no config exists for layoutType.
        return mCachedLoadingConfigInfo[layoutType]
    }

    fun getLoadingResInfo(md5: String): LoadingResInfoDB? {
        return mCachedLoadingResInfo[md5]
    }

    internal fun isLoadingResAvailable(md5: String): Boolean {
        // getLoadingFile creates the directory when it is absent, so the result depends mostly on
        // the isEmpty extension.
        with(getLoadingFile(md5)) {
            return this.exists() && !this.isEmpty()
        }
    }

    fun updateNetLoadingConfig(configList: List<LoadingConfigInfoDB>) {
        autoDispose(
            Observable.fromCallable(UpdateNetLoadingConfigCallable(configList))
                .subscribeOn(schedulers)
                .subscribe(
                    UpdateNetLoadingConfigSuccessConsumer(),
                    UpdateNetLoadingConfigErrorConsumer()
                )
        )
    }

    fun updateNetLoadingResInfo(resList: List<LoadingResInfoDB>) {
        autoDispose(
            Observable.fromCallable(UpdateNetLoadingResInfoCallable(resList))
                .subscribeOn(schedulers)
                .subscribe(
                    UpdateNetLoadingResInfoSuccessConsumer(),
                    UpdateNetLoadingResInfoErrorConsumer(),
                    UpdateNetLoadingResInfoCompleteAction()
                )
        )
    }

    private fun handleLoadingRes(db: LoadingResInfoDB) {
        autoDispose(
            Observable.fromCallable {
                // Throwing here fails the chain before any folder or file is touched.
                if (db.resUrl.isNullOrEmpty()) {
                    throw YodaException(125007, "The loading res url is null or empty")
                }
            }
                .flatMap {
                    // 获得压缩包
                    val zipFile = File(getLoadingZipFolder(), db.md5)
                    // There is no subscribeOn, so this starts on the caller's thread. The
                    // observeOn inside downloadZipFile moves the flat-mapper and both consumers
                    // onto schedulers.
                    downloadZipFile(db.resUrl, zipFile)
                }
                .flatMap(HandleLoadingResFlatMapper())
                .subscribe(
                    HandleLoadingResSuccessConsumer(db),
                    HandleLoadingResErrorConsumer(db)
                )
        )
    }

    /**
     * Emits the zip file once, either reused or freshly downloaded, then completes; any problem
     * becomes an onError with a YodaException code. The downloader's callbacks arrive on its own
     * thread, and the trailing observeOn moves delivery onto schedulers. An existing file is
     * reused without any check of its contents.
     */
    internal fun downloadZipFile(url: String?, zipFile: File): Observable<File> = Observable.create<File> { emitter ->
        val targetFolderPath = zipFile.parentFile?.absolutePath ?: ""
        val zipFileName = zipFile.name
        if (targetFolderPath.isNotEmpty() && zipFileName.isNotEmpty()) {
            if (url.isNullOrEmpty()) {
                emitter.onError(YodaException(125007, "The loading download url is null or empty"))
                return@create
            }
            val downloader = Azeroth2.getDownloader()
            if (downloader == null) {
                emitter.onError(YodaException(125002, "The downloader hasn't init."))
                return@create
            }
            // nullAsFalse turns a null parent into false, so a missing parent always leads to
            // mkdirs.
            if (!zipFile.parentFile?.exists().nullAsFalse()) {
                // create target folder is not exists.
                zipFile.parentFile?.mkdirs()
            }
            if (zipFile.exists()) {
                YodaLogcat.i("The file is exists, no need to download again.")
                emitter.onNext(zipFile)
                emitter.onComplete()
                return@create
            }
            val downloadRequest = KwaiDownloadRequest()
                .setDownloadUrl(url)
                .setTarget(targetFolderPath, zipFileName)
                .setTaskType("enqueue")
                .setBizType(DOWNLOAD_BIZ_TYPE)
                .setBizFT("com.kwai.middleware:yoda")
            // onComplete calls onNext and then completes. Downstream flatMap work runs for each emitted file.
            downloader.startDownload(downloadRequest, object : DefaultKwaiDownloadListener() {
                override fun onComplete(task: KwaiDownloadTask) {
                    YodaLogcat.i("Download $zipFileName complete.")
                    emitter.onNext(zipFile)
                    emitter.onComplete()
                }

                override fun onFail(task: KwaiDownloadTask, ex: Throwable?) {
                    YodaLogcat.e("Download $zipFileName was failed.", ex)
                    // onError needs a non-null throwable, so a missing cause becomes code 125009
                    // with an empty message.
                    emitter.onError(ex ?: YodaException(125009, ""))
                }

                override fun onCancel(task: KwaiDownloadTask) {
                    YodaLogcat.i("Download $zipFileName was canceled.")
                    // Cancellation is reported as an error, so the downstream error consumer also
                    // handles it.
                    emitter.onError(YodaException(125012, "The download task $zipFileName canceled."))
                }

                override fun onStart(task: KwaiDownloadTask) {
                    YodaLogcat.i("Start to download $zipFileName file.")
                }
            })
        } else {
            emitter.onError(YodaException(125007, "The target loading folder or filename is null or empty"))
        }
    }.observeOn(schedulers)

    internal fun unzipFile(zipFile: File?): Observable<File> {
        return Observable.fromCallable(UnzipFileCallable(zipFile))
    }

    internal fun updateOnHandleFail(db: LoadingResInfoDB) {
        // Setting NONE makes the next innerUpdateLoadingResFile pass retry this resource.
        db.status = "NONE"
        updateResInfo(db)
    }

    internal fun updateOnHandleSuccess(db: LoadingResInfoDB) {
        db.status = "DOWNLOADED"
        updateResInfo(db)
    }

    @WorkerThread
    private fun updateResInfo(db: LoadingResInfoDB) {
        // Memory is updated first. If mStore is null, only the in-memory map changes.
        mCachedLoadingResInfo[db.md5] = db
        mStore?.updateLoadingResInfo(db)
    }

    @WorkerThread
    internal fun removeResInfo(md5: String?) {
        mCachedLoadingResInfo.remove(md5)
        mStore?.removeLoadingResInfoByMD5(md5)
    }

    @WorkerThread
    private fun removeAllResInfo() {
        mCachedLoadingResInfo.clear()
        mStore?.removeAllLoadingResInfo()
    }

    @WorkerThread
    internal fun removeAllConfigInfo() {
        mCachedLoadingConfigInfo.clear()
        mStore?.removeAllLoadingConfigInfo()
    }

    internal val mStore: YodaStorage?
        get() = mStoreDelegate.value

    /**
     * Starts a download only for NONE entries and marks them DOWNLOADING first, so a repeat call
     * skips them. For example, with A=NONE and B=DOWNLOADED, only A is handled. Writing to the
     * same key while iterating is allowed by ConcurrentHashMap.
     */
    internal fun innerUpdateLoadingResFile() {
        mCachedLoadingResInfo.entries.forEach { entryMap ->
            val db = entryMap.value
            if (db.status == "NONE") {
                db.status = "DOWNLOADING"
                mCachedLoadingResInfo[db.md5] = db
                handleLoadingRes(db)
            }
        }
    }

    fun addLoadingImageHandler(provider: BaseYodaLoadingImageHandler<*>) {
        // Duplicates are detected by equals. Registration order is kept, which decides who wins in
        // findLoadingImageHandler.
        if (mLoadingImageHandlerList.contains(provider)) return
        mLoadingImageHandlerList.add(provider)
    }

    /**
     * A null or empty format returns null. Matching ignores case, so "WEBP" finds a handler
     * listing "webp", and the earliest registered match wins.
     */
    fun findLoadingImageHandler(format: String?): BaseYodaLoadingImageHandler<*>? {
        if (format.isNullOrEmpty()) {
            return null
        }
        for (handler in mLoadingImageHandlerList) {
            for (supportDataType in handler.getSupportFormats()) {
                if (supportDataType.equalsIgnoreCase(format)) {
                    return handler
                }
            }
        }
        return null
    }

    @WorkerThread
    private fun clearLoadingPackage() {
        getRootFolder().clear()
    }

    @WorkerThread
    fun clearSync() {
        clearLoadingPackage()
        removeAllConfigInfo()
        removeAllResInfo()
    }

    /**
     * Runs clearSync on schedulers; failures are only logged.
     */
    fun clear() = autoDispose(
        Observable.fromCallable { clearSync() }
            .subscribeOn(schedulers)
            .subscribe(
                {
                    YodaLogcat.i("Clear loading package")
                },
                {
                    YodaLogcat.e(it)
                }
            )
    )

    /**
     * Disposes every tracked subscription, so their later emissions are dropped. Later calls still
     * work because autoDispose builds a new composite.
     */
    fun dispose() {
        if (!mCompositeDisposable.isDisposed) {
            mCompositeDisposable.dispose()
        }
    }
}
