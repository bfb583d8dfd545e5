/*
 * Exposes a React Native module named "ScriptManager" that loads extra JavaScript into the running
 * catalyst instance. In developer mode, loadScript downloads the script from the config's url into
 * the cache directory through an Rx Single. Otherwise it asks Kop for an installed sub bundle and
 * loads a file from its install directory. Each load settles the JS promise, and the production
 * path also reports start, end or error to the context's loading-state tracker and logs a result
 * event. Every method first offers its arguments to PatchProxy and returns at once when that call
 * reports the call as handled.
 */
package com.kuaishou.krn.bridges.repack

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.base.KrnBridge
import com.kuaishou.krn.context.KrnContextUtils
import com.kuaishou.krn.load.JsBundleLoaderUtils
import com.kuaishou.krn.log.KrnEventLogger
import com.kuaishou.krn.log.model.KrnMainSubLoadResultModel
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.network.download.KrnDownloadListener
import com.kuaishou.krn.network.download.KrnDownloadParams
import com.kwai.kop.Kop
import com.kwai.kop.model.KopSubBundle
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import java.io.File
import java.util.UUID

@ReactModule(name = "ScriptManager")
class KrnRepackMainSubBridge(reactContext: ReactApplicationContext) : KrnBridge(reactContext) {
    override fun getName(): String {
        return "ScriptManager"
    }

    /**
     * Chooses the source by whether the catalyst instance uses developer support, so the same JS
     * call works against a dev server and against installed bundles.
     */
    @ReactMethod
    fun loadScript(scriptId: String, configMap: ReadableMap, promise: Promise) {
        if (PatchProxy.applyVoidThreeRefs(
                scriptId,
                configMap,
                promise,
                this,
                KrnRepackMainSubBridge::class.java,
                "1"
            )
        ) {
            return
        }
        KrnLog.i("loadScript: id=" + scriptId + ", config=" + mGson.toJson(configMap.toHashMap()));
        val reactApplicationContext = reactApplicationContext
        if (reactApplicationContext.getCatalystInstance().useDeveloperSupport()) {
            // A missing url becomes an empty string rather than null, so the dev path still runs
            // and any failure surfaces through the download's error callback.
            val url = configMap.getString("url") ?: ""
            loadScriptInDevMode(url, promise)
        } else {
            loadScriptInternal(scriptId, configMap, promise)
        }
    }

    @ReactMethod
    fun prefetchScript(scriptId: String, configMap: ReadableMap, promise: Promise) {
        if (PatchProxy.applyVoidThreeRefs(
                scriptId,
                configMap,
                promise,
                this,
                KrnRepackMainSubBridge::class.java,
                "4"
            )
        ) {
            return
        }
        KrnLog.i("prefetchScript: id=" + scriptId + ", config=" + mGson.toJson(configMap.toHashMap()));
    }

    @ReactMethod
    fun invalidateScripts(array: ReadableArray, promise: Promise) {
        if (PatchProxy.applyVoidTwoRefs(
                array,
                promise,
                this,
                KrnRepackMainSubBridge::class.java,
                "5"
            )
        ) {
            return
        }
        KrnLog.i("invalidateScripts: config=" + mGson.toJson(array.toArrayList()));
    }

    /**
     * Public so the load callbacks can report both success and failure through one event name; a
     * null model is passed on to the logger unchanged.
     */
    fun logLoadResult(model: KrnMainSubLoadResultModel?) {
        if (PatchProxy.applyVoidOneRefs(
                model,
                this,
                KrnRepackMainSubBridge::class.java,
                "7"
            )
        ) {
            return
        }
        KrnEventLogger.logCustomEvent("krn_sub_page_load_result", model)
    }

    private fun loadScriptInternal(id: String, config: ReadableMap, promise: Promise) {
        if (PatchProxy.applyVoidThreeRefs(
                id,
                config,
                promise,
                this,
                KrnRepackMainSubBridge::class.java,
                "3"
            )
        ) {
            return
        }
        // bundleId and subName must be present in the config; if either is missing, the !! throws
        // here before any tracking or loading starts, and the promise is left unsettled.
        val bundleId = config.getString("bundleId")!!
        val version = config.getInt("bundleVersion")
        val subName = config.getString("subName")!!
        val sourceUrl = JsBundleLoaderUtils.buildSourceUrl(
            bundleId,
            version.toString(), true, subName
        )
        // The tracker is optional: with no current KRN context, each loading-state call below is
        // skipped through the safe-call operator.
        val krnContext = KrnContextUtils.getCurrentKrnContext(reactApplicationContext)
        val loadingStateTrack =
            if (krnContext == null) null else krnContext.loadingStateTrack
        loadingStateTrack?.onLoadSubBundleStart(sourceUrl, subName, id)
        // Holds the file chosen in doOnSuccess so the subscribe callback can read it later; it is
        // written before the success consumer runs.
        var subBundleFile: File? = null
        val rt: String = "rt"
        // doOnSuccess builds the path as installDir plus id plus ".tex", so an id of "home" gives
        // installDir/home.tex. If that is not a regular file, the exception thrown there turns the
        // success into an error, and the error consumer rejects the promise and reports the error
        // to the tracker.
        Kop.loadSubBundle(rt, bundleId, version, subName)
            .doOnSuccess(Consumer kt@{ bundle: KopSubBundle ->
                subBundleFile = File(bundle.installDir, id + ".tex")
                if (!subBundleFile!!.isFile) {
                    throw RuntimeException("sub bundle is not file")
                }
                loadingStateTrack?.onLoadSubBundleEnd(sourceUrl)
            })
            .subscribe(
                { bundle: KopSubBundle ->
                    reactApplicationContext
                        .catalystInstance
                        .loadScriptFromFile(subBundleFile!!.getAbsolutePath(), sourceUrl, false)
                    // The promise is resolved only after loadScriptFromFile returns, so the JS
                    // side can use the loaded code once the promise settles.
                    promise.resolve(null)
                    val model = KrnMainSubLoadResultModel(
                        bundleId,
                        version,
                        subName,
                        id
                    )
                    logLoadResult(model)
                },
                Consumer { e: Throwable ->
                    promise.reject(e)
                    // The promise is rejected before the tracker and the event log are told, so
                    // the JS caller sees the error first.
                    loadingStateTrack?.onSubBundleError(sourceUrl, e.message)
                    val model = KrnMainSubLoadResultModel(
                        bundleId,
                        version,
                        subName,
                        id,
                        e
                    )
                    logLoadResult(model)
                }
            )
    }

    private fun loadScriptInDevMode(url: String, promise: Promise) {
        if (PatchProxy.applyVoidTwoRefs(
                url,
                promise,
                this,
                KrnRepackMainSubBridge::class.java,
                "2"
            )
        ) {
            return
        }
        // Dev mode uses the downloaded file's name as the source URL and does no tracking or
        // result logging.
        download(url).subscribe(
            { file: File ->
                reactApplicationContext
                    .catalystInstance
                    .loadScriptFromFile(file.getAbsolutePath(), file.name, false)
                promise.resolve(null)
            },
            Consumer { error: Throwable ->
                promise.reject(
                    error
                )
            }
        )
    }

    private fun download(url: String): Single<File> {
        val result = PatchProxy.applyOneRefs(
            url,
            this,
            KrnRepackMainSubBridge::class.java,
            "6"
        )
        // Any return value other than the PatchProxyResult class is taken as the Single to return,
        // so the download setup below is skipped.
        if (result !== PatchProxyResult::class.java) {
            return (result as Single<File>)
        }
        val dirPath = KrnInternalManager.getContext().cacheDir
        // A fresh random UUID is created for each call and passed with the url, the cache
        // directory and the configured retry count.
        val uuid = UUID.randomUUID().toString()
        val outputDir = dirPath!!.absolutePath
        val retryTimes = KrnManager.get().krnInitParams.getNetworkRetryTimes()
        val params = KrnDownloadParams(url, outputDir, uuid, retryTimes, false)
        // Single.create is lazy, so the download starts only when a caller subscribes, once per
        // subscription, all sharing the same params.
        return Single.create(object : SingleOnSubscribe<File> {
            override fun subscribe(emitter: SingleEmitter<File>) {
                if (PatchProxy.applyVoidOneRefs(
                        emitter,
                        this,
                        javaClass,
                        "1"
                    )
                ) {
                    return
                }
                // The download runs through the downloadBehavior in the init params. Start and
                // progress are ignored, and the emitter settles only on completed, canceled or
                // error.
                KrnManager.get().krnInitParams.downloadBehavior
                    .executeDownload(params, object : KrnDownloadListener {
                        override fun start() {}
                        override fun progress(
                            downloadedBytes: Long,
                            totalByte: Long
                        ) {
                        }

                        override fun completed(file: File) {
                            if (PatchProxy.applyVoidOneRefs(
                                    file,
                                    this,
                                    javaClass,
                                    "1"
                                )
                            ) {
                                return
                            }
                            KrnLog.i("loadScript success: " + file.absolutePath)
                            // Emitting the file hands it to loadScriptInDevMode's success
                            // consumer, which loads it and resolves the promise.
                            emitter.onSuccess(file)
                        }

                        // Cancellation errors the emitter, so a cancelled download rejects the
                        // promise waiting on the Single.
                        override fun canceled() {
                            emitter.onError(RuntimeException("download canceled"))
                        }
                        override fun error(e: Throwable) {
                            if (PatchProxy.applyVoidOneRefs(
                                    e,
                                    this,
                                    javaClass,
                                    "2"
                                )
                            ) {
                                return
                            }
                            KrnLog.w("loadScript failed", e)
                            // The failure is logged as a warning, then passed to the emitter,
                            // which makes loadScriptInDevMode reject the promise.
                            emitter.onError(e)
                        }
                    })
            }
        })
    }
}
