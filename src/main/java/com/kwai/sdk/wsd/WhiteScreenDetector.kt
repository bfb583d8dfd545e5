/*
 * Decides whether a page rendered blank by scanning its view tree for visible content, capturing
 * and gray-checking the view when needed, and sending a report. `detectAsync` scans right away on
 * the worker thread and hands content-less pages to `doVerify`. `detectAfterCapture` instead waits
 * `autoShotDelayTime`, registers the view in a companion-level cache under `LOCK`, then waits
 * `cacheViewTimeSpan` before posting a task object that receives this detector. The internal
 * methods `canSkipDetect`, `captureViewVerify`, `onResultDataCallback` and `saveBitmapToFile` are
 * the steps open to such tasks. Companion state (last detect time, chosen index, view cache, base
 * directory) is shared by every detector instance, while the weak maps are per instance.
 */
package com.kwai.sdk.wsd

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.kwai.sdk.wsd.delegate.WsdReporter
import com.kwai.sdk.wsd.interfaces.IActivityProvider
import com.kwai.sdk.wsd.interfaces.IDetectResultCallback
import com.kwai.sdk.wsd.interfaces.IDeviceLimits
import com.kwai.sdk.wsd.interfaces.IReportDataFactory
import com.kwai.sdk.wsd.interfaces.ISaveBitmapToFileCallback
import com.kwai.sdk.wsd.interfaces.IT1T3Provider
import com.kwai.sdk.wsd.interfaces.IWhiteViewVerifyTools
import com.kwai.sdk.wsd.interfaces.IWsdInitParams
import com.kwai.sdk.wsd.interfaces.IWsdLogger
import com.kwai.sdk.wsd.model.FrameworkType
import com.kwai.sdk.wsd.model.ViewInfo
import com.kwai.sdk.wsd.model.WsdConfig
import com.kwai.sdk.wsd.model.WsdReportData
import com.kwai.sdk.wsd.model.WsdReportData.ShotCancelReason
import com.kwai.sdk.wsd.model.WsdReportData.WsdScene
import com.velbeno.utility.WorkerHandler
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.Random
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * The constructor writes `frameworkType` into the passed `mConfig`, so a config object shared
 * between detectors holds the type of the last one built.
 */
class WhiteScreenDetector(frameworkType: FrameworkType,
                          internal val mConfig: WsdConfig,
                          private val mInitParams: IWsdInitParams,
                          private val mT1T3Provider: IT1T3Provider,
                          internal val mReportDataFactory: IReportDataFactory) {

    internal val mLogger: IWsdLogger
    private val mDeviceLimits: IDeviceLimits
    private val mReporter: WsdReporter

    /**
     * The reporter receives the logger here, before any `reportEvent` call made by this class.
     */
    init {
        mDeviceLimits = mInitParams.deviceLimits
        mLogger = mInitParams.wsdLogger
        mReporter = mInitParams.wsdReporter
        mReporter.setMLogger(mLogger)
        mConfig.frameworkType = frameworkType
    }

    /**
     * Same as the full overload, with no result callback.
     */
    fun detectAfterCapture(view: View, bundleId: String, componentName: String, activityProvider: IActivityProvider? = null) {
        detectAfterCapture(view, bundleId, componentName, activityProvider, null)
    }


    /**
     * Runs at most once per view instance per detector. The view is marked before the config
     * checks, so a view turned away because shooting or its page is disabled is never retried,
     * even after the config changes.
     */
    fun detectAfterCapture(view: View, bundleId: String, componentName: String, activityProvider: IActivityProvider? = null,
                           callback: IDetectResultCallback?) {
        val pageId = getPageId(bundleId, componentName)

        val isDetect = mDetectAfterCapture[view] ?: false
        if(isDetect) {
            mLogger.w("detectAfterCapture: give up for already detected for $pageId")
            return
        } else {
            mDetectAfterCapture[view] = true
        }


        if(!mConfig.autoShotDetectAllowed()) {
            val message = "detectAfterCapture: give up for autoShotDetectAllowed is false for $pageId"
            mLogger.w(message)
            callback?.onCancel(message)
            return
        }

        if(!mConfig.isPageEnabled(bundleId, componentName)) {
            val message = "detectAfterCapture: give up for page:$pageId is not enabled"
            mLogger.w(message)
            callback?.onCancel(message)
            return
        }

        val whiteViewVerifyTools = mInitParams.whiteViewVerifyTools
        if(whiteViewVerifyTools is WhiteViewVerifyTools) {
            whiteViewVerifyTools.setLogger(mLogger)
        }


        // Weak references keep the pending task from holding the view or activity alive. If the
        // view is collected during the delay, nothing runs and the callback receives neither a
        // result nor a cancel.
        val tmpRootViewWeakRef = WeakReference(view)
        // The activity is read now, at post time, not when the delayed task runs.
        val tmpActivityWeakRef = WeakReference(activityProvider?.currentActivity)

        // The gray threshold is read from config when the delayed task fires, not when it is
        // posted.
        WorkerHandler.postDelayed({
            tmpRootViewWeakRef.get()?.also {
                doDetectAfterCapture(it, bundleId, pageId, mConfig.getGrayThreshold(bundleId),
                        whiteViewVerifyTools, tmpActivityWeakRef, callback)
            }
        }, mConfig.autoShotDelayTime)

        if (!mInitParams.isReleaseMode) {
            mLogger.w("detectAfterCapture: detect task has been post at:${System.currentTimeMillis()} for $pageId")
        }
    }

    /**
     * 异步WSD检测
     *
     * @param rootView      需要检测的页面根View
     * @param bundleId      容器ID
     * @param componentName 页面ID
     * @param isFirst       为true时强制检测
     * @param isSimple      为true时不检测（除非强制检测）
     */
    fun detectAsync(rootView: View, bundleId: String, componentName: String, isFirst: Boolean, isSimple: Boolean) {
        // This is the same once-per-view guard, but in a separate map from `detectAfterCapture`.
        // Marking comes before the size check, so a view that is too small on its first call is
        // skipped for good.
        var isDetect = mDetectRecord[rootView] ?: false
        if(isDetect) {
            mLogger.w("detectAsync: already detected!")
            return
        } else {
            mDetectRecord[rootView] = true
        }

        val pageId = getPageId(bundleId, componentName)
        var minSize = mConfig.getMinSideSize(rootView.context)
        if (rootView.width < minSize || rootView.height < minSize) {
            mLogger.w("detectAsync: give up for size too small for $pageId")
            return
        }
        // `globalMinSize` is static, so it is updated only by views that pass the size check and
        // is shared by all instances.
        globalMinSize = minSize

        // `isFirst` wins over `isSimple`: with (true, true) detection still runs and skips the
        // page and frequency checks.
        val shouldDetect = shouldWhiteScreenDetect(bundleId, componentName, isFirst, isSimple)
        mLogger.i("detectAsync shouldDetect:$shouldDetect with [$isFirst,$isSimple] for $pageId")
        if (!shouldDetect) {
            return
        }
        val verifyTools = mInitParams.whiteViewVerifyTools
        if(verifyTools is WhiteViewVerifyTools) {
            verifyTools.setLogger(mLogger)
        }

        WorkerHandler.post {
            val report = mReportDataFactory.create()
            report.mEnableShotScreen = mConfig.enableCaptureView()
            // `mCheckCost` holds a start timestamp here; `doVerify` later replaces it with the
            // elapsed time.
            report.mCheckCost = System.currentTimeMillis()
            // When visible content is found, the task returns early and no report is sent for this
            // page.
            val hasContent = hasContentViews(rootView)
            report.mViewsInfos = Gson().toJson(mViewsInfos[rootView])
            mLogger.i("hasContent:$hasContent for $pageId")
            if(hasContent) {
                return@post
            }
            doVerify(rootView, pageId, report, verifyTools)
        }
    }


    private fun getPageId(bundleId: String, componentName: String): String {
        // For example, bundleId "home" and componentName "feed" give "home_feed".
        return "${bundleId}_$componentName"
    }

    /**
     * The checks run in order: force, `noNeed`, page enabled, then the frequency strategy.
     * Frequency uses the shared `mLastDetectTime`, which `onResultDataCallback` stamps.
     */
    private fun shouldWhiteScreenDetect(bundleId: String, componentName: String, forceDetect: Boolean, noNeed: Boolean): Boolean {
        if (forceDetect) return true

        val pageId = getPageId(bundleId, componentName)
        if (noNeed) {
            mLogger.w("shouldWhiteScreenDetect: false for noNeed for $pageId")
            return false
        }

        if (!mConfig.isPageEnabled(bundleId, componentName)) {
            mLogger.w("shouldWhiteScreenDetect: false for page not enabled for $pageId")
            return false
        }

        val lastTime = mLastDetectTime.get()
        val timeLimited = mInitParams.frequencyStrategy.isTimeSpanLimited(lastTime, mT1T3Provider, mConfig)
        if (timeLimited) {
            mLogger.w("shouldWhiteScreenDetect: false for time limited for $pageId lastTime=$lastTime")
            return false
        }
        return true
    }

    private fun doDetectAfterCapture(rootView: View, bundleId: String, pageId: String,
                                     grayThreshold: Float, verifyTools: IWhiteViewVerifyTools,
                                     activityWeakRef: WeakReference<Activity?>,
                                     callback: IDetectResultCallback?) {
        val cacheViewTimeSpan = mConfig.config?.cacheViewTimeSpan ?: 500
        // This is integer division. The default 500 ms gives 25 entries. Any span below 20 gives
        // 0, so the first registration already exceeds the limit and cancels.
        val maxCount = cacheViewTimeSpan / 20
        //需要检测view冷却切换
        synchronized(LOCK) {
            //采用hashcode防止强引用问题
            mNeedDetectViews[rootView.hashCode()] = System.currentTimeMillis()
            // On overflow or a stale entry, the whole shared cache is cleared and the chosen index
            // reset to -1. For example, with maxCount 25, registering a 26th view cancels this
            // request, and every pending task later finds the cache empty.
            if (mNeedDetectViews.size > maxCount || isDetectTimeAboveThreshold(mNeedDetectViews)) {
                val logMsg = ": detect view error: size: $maxCount, Indices is $mDetectIndices"
                mLogger.w(logMsg)
                callback?.onCancel(logMsg)
                mNeedDetectViews.clear()
                mDetectIndices.set(-1)
                return
            }
        }

        val rootViewWeakRef = WeakReference(rootView)
        // The second delay lets other views register before one of them is picked, so the pick
        // sees the whole batch.
        WorkerHandler.postDelayed(WhiteScreenDetectorDoDetectAfterCaptureClosure2(this, rootViewWeakRef, pageId, callback,
                verifyTools, grayThreshold, bundleId, activityWeakRef), cacheViewTimeSpan)
    }

    /**
     * An entry counts as stale once it is older than `autoShotDelayTime`. For example, with a 1000
     * ms delay, an entry stamped 1200 ms ago makes this return true.
     */
    private fun isDetectTimeAboveThreshold(mNeedDetectViews: ConcurrentHashMap<Int, Long>): Boolean {
        val tmpTime = System.currentTimeMillis()
        for (value in mNeedDetectViews.values) {
            if (tmpTime - value > mConfig.autoShotDelayTime) {
                mLogger.w("mNeedDetectViews contains view that need to abandon, tmpTime: $tmpTime")
                return true
            }
        }
        return false
    }

    internal fun onResultDataCallback(
            isWhiteView: Boolean,
            pageId: String,
            dataStamp: Long,
            report: WsdReportData,
            verifyTools: IWhiteViewVerifyTools,
            bitmap: Bitmap?,
            rootView: View,
            bundleId: String,
            activityWeakRef: WeakReference<Activity?>,
            callback: IDetectResultCallback?) {

        // Stamping the shared time here makes the frequency strategy throttle the next detection
        // on any instance.
        mLastDetectTime.set(System.currentTimeMillis())
        mLogger.w("doDetectAfterCapture: isWhite=$isWhiteView for $pageId")

        // Shot cost comes from the concrete verify tool when available; otherwise it is the time
        // elapsed since `dataStamp`.
        report.mShotCost = if (verifyTools is WhiteViewVerifyTools) verifyTools.shotCost else System.currentTimeMillis() - dataStamp
        // Tool cancel bits are merged only into a reason that already exists; a null reason stays
        // null.
        report.mShotCancelReason?.let {
            report.mShotCancelReason = if (verifyTools is WhiteViewVerifyTools) it or verifyTools.shotCancelReason else it
        }
        // A missing gray value is reported to the callback as 0.0.
        val grayValue = report.mDetectGrayValue?.toDouble() ?: 0.0

        if (isWhiteView) {
            // The view tree is scanned again so the attached view infos reflect the page as it is
            // at result time.
            hasContentViews(rootView)
            val allViewInfos = mViewsInfos[rootView]
            val json = Gson().toJson(allViewInfos)

            report.mViewsInfos = json
            allViewInfos?.forEach {
                if(!it.imageName.isNullOrEmpty()) report.mHasValidImage = true
                if(!it.textContent.isNullOrEmpty()) report.mHasValidText = true
            }
            // A failed save still delivers the white result, with an empty path.
            val resultCallback = object : ISaveBitmapToFileCallback {
                override fun onResult(path: String?) {
                    callback?.onResult(isWhiteView, path, grayValue)
                }

                override fun onError(errorMsg: String) {
                    val message = "saveBitmapToFile error: $errorMsg"
                    mLogger.w(message)
                    callback?.onResult(isWhiteView, EMPTY_STRING, grayValue)
                }
            }


            if(bitmap != null)
                saveBitmapToFile(rootView.context, bitmap, pageId, null, resultCallback)

            // The full-screen shot runs synchronously before the report is sent, so its cost is
            // included in the report.
            doFullScreenCaptureIfEnabled(bundleId, pageId, report, activityWeakRef)
        }else {
            callback?.onResult(isWhiteView, EMPTY_STRING, grayValue)
        }

        // The report goes out right away, without waiting for the background bitmap save to
        // finish.
        report.mCheckCost = System.currentTimeMillis() - dataStamp
        mReporter.reportEvent(report)
    }

    /**
     * 对全屏进行截屏
     */
    private fun doFullScreenCaptureIfEnabled(bundleId: String, pageId: String, report: WsdReportData,
                                             activityWeakRef: WeakReference<Activity?>) {
        if (!mConfig.enableFullScreenShot(bundleId)) {
            mLogger.w("doFullScreenCaptureIfEnabled: give up for not enable for $pageId")
            return
        }
        val activity = activityWeakRef.get()
        if (activity == null) {
            mLogger.w("doFullScreenCaptureIfEnabled: give up for getCurrentActivity returns null for $pageId")
            return
        }
        val window = activity.window
        val view = window.decorView.findViewById<View>(android.R.id.content)
        // This is integer division by 5. For example, a 1080x2340 content view is shot at 216x468.
        var w = view.width / SCALE_FACTOR
        var h = view.height / SCALE_FACTOR
        if (w < 0 || h < 0) {
            w = view.width
            h = view.height
        }

        val weakRef = WeakReference<View>(view)
        // `run()` is called directly, so the shot happens on the calling thread and `shotCost` is
        // ready on the next line.
        val shotTask = ViewShotTask(weakRef, mLogger, false,
                WhiteScreenDetectorDoFullScreenCaptureIfEnabledClosure(this, report, weakRef, pageId), w, h)


        shotTask.run()
        report.mFullShotCostTime = shotTask.shotCost
    }

    /**
     * 从RootView扫描可见的元素，用于排除无有效内容的View
     */
    private fun hasContentViews(rootView: View): Boolean {
        // An unset or non-positive layer limit counts as "has content", which means the page skips
        // verification entirely.
        val layerSize = mConfig.maxLayerDetect ?: return true
        if(layerSize <= 0) return true
        val exceptClasses = mConfig.exceptClasses
        // Scanner logging is turned on when not in release mode.
        val scanTask = ScanContentViewsTask(layerSize, exceptClasses?.toHashSet(),
                mLogger, mInitParams.backgroundColorProvider, !mInitParams.isReleaseMode)
        val hasContentViews = scanTask.run(rootView, mInitParams.viewInfoHelper)
        // Results are stored by view in a weak map, for the JSON field in the report.
        mViewsInfos[rootView] = scanTask.viewsInfos
        return hasContentViews
    }


    /**
     * 保存bitmap到文件
     */
    internal fun saveBitmapToFile(context: Context, bitmap: Bitmap, pageId: String, checkResult: Boolean?,
                                  callback: ISaveBitmapToFileCallback, fileNamePrefix: String = EMPTY_STRING) {
        // The directory is chosen once per process and stored statically, so the permission state
        // at the first save decides it for every later save.
        if (mBaseDir.isEmpty()) {
            mBaseDir = if (!checkStoragePermission(context)) {
                mLogger.w("saveBitmapToFile for $pageId: permission not granted")
                //没有权限的情况下就不获取sd下的基础路径了
                context.filesDir.toString()
            } else {
                context.getExternalFilesDir(null).toString()
            }
        }
        // Compression and writing happen on the worker thread, and the callback is invoked from
        // that thread.
        WorkerHandler.post {
            try {

                val screenDir = File(mBaseDir, SCREEN_SAVE_DIR)
                screenDir.mkdirs()

                // For example, with prefix "fs_", pageId "home_feed" and checkResult true, the
                // name is "fs_home_feed-1.wsd"; a null checkResult gives "fs_home_feed.wsd". A
                // repeat save with the same name overwrites the earlier file.
                val fileName = when {
                    checkResult == true -> "$fileNamePrefix$pageId-1$FILE_SUFFIX"
                    checkResult == false -> "$fileNamePrefix$pageId-0$FILE_SUFFIX"
                    else -> fileNamePrefix + pageId + FILE_SUFFIX
                }

                val bmpFile = File(screenDir, fileName)
                val startTime = System.currentTimeMillis()
                // `use` closes the stream even if compression throws. The JPEG is written at
                // quality 50 under the `.wsd` suffix.
                BufferedOutputStream(FileOutputStream(bmpFile)).use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, SHOT_FILE_QUALITY, it)
                    it.flush()
                }
                val saveTime = System.currentTimeMillis()
                mLogger.i("saveBitmapToFile: " + bmpFile.name + " cost: " + (saveTime - startTime) + "ms for " + pageId)
                callback.onResult(bmpFile.absolutePath)
            } catch (ex: Throwable) {
                mLogger.e("saveBitmapToFile: $pageId failed for ${ex.localizedMessage}", ex)
                callback.onError("saveBitmapToFile: $pageId failed for ${ex.localizedMessage}")
            }
        }
    }

    private fun checkStoragePermission(context: Context) : Boolean {
        return when {
            // Before API 23, permissions are granted at install time, so no runtime check is
            // needed.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> true
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED -> false
            else -> true
        }
    }

    internal fun captureViewVerify(view: View, pageId: String, report: WsdReportData, verifyTools: IWhiteViewVerifyTools,
                                   callback: IWhiteViewVerifyTools.Callback?, grayThreshold: Float = VERIFY_PARAM_THRESHOLD) {

        // Each limit bails out before any shot is taken. The OR merges flag bits into the reason
        // only when it is already non-null.
        if (!mDeviceLimits.canMeetViewShotCondition(2)) {
            report.mShotCancelReason = report.mShotCancelReason?.or(ShotCancelReason.OVER_HEAT.reason)
            mLogger.w("captureViewVerify: give up for cannot meet deviceLimits for $pageId")
            return
        }

        if (mDeviceLimits.isLowDiskMode) {
            report.mShotCancelReason = report.mShotCancelReason?.or(ShotCancelReason.LOW_DISK.reason)
            mLogger.w("captureViewVerify: give up for LowDiskMode for $pageId")
            return
        }

        // This measures only the synchronous part of `verifyWhiteView`.
        val checkStartTime = System.currentTimeMillis()
        verifyTools.verifyWhiteView(view, 5, grayThreshold, true, callback)
        val endTime = System.currentTimeMillis()
        mLogger.i("captureViewVerify: verifyWhiteView: cost=${endTime - checkStartTime}ms for $pageId")
    }

    private fun doVerify(rootView: View,
                         pageId: String,
                         report: WsdReportData,
                         verifyTools: IWhiteViewVerifyTools) {
        // This path is reached only after the scan found no visible content, so the scene is fixed
        // to `noContentView` even when capture is disabled.
        report.mWsdScene = WsdScene.noContentView
        if (mConfig.enableCaptureView()) {
            val shotStartTime = System.currentTimeMillis()
            val callback = WhiteScreenDetectorDoVerifyClosure(this, report, pageId, rootView)
            captureViewVerify(rootView, pageId, report, verifyTools, callback)
            val defaultCostTime = System.currentTimeMillis() - shotStartTime
            // The tool's own cost is used when the tool is the concrete type; otherwise the wall
            // time around the call is used.
            report.mShotCost = if (verifyTools is WhiteViewVerifyTools) verifyTools.shotCost else defaultCostTime
            report.mShotCancelReason = report.mShotCancelReason?.
                    or(if (verifyTools is WhiteViewVerifyTools) verifyTools.shotCancelReason else 0L)
        }

        val nowTime = System.currentTimeMillis()
        // This relies on `detectAsync` having stored the start timestamp in `mCheckCost`, and
        // turns it into elapsed time.
        report.mCheckCost = nowTime - report.mCheckCost!!
        mReporter.reportEvent(report)
    }

    /**
     * Returns true when the caller should not detect. The order is: frequency limit, then empty
     * cache, then picking or reusing a random index, then a bounds check, then an attached parent,
     * and finally whether this view is the chosen one. For example, if three views are cached and
     * index 1 is drawn, only the view whose hash is the second key proceeds, and the other two
     * cancel.
     */
    internal fun canSkipDetect(rootView: View,
                               pageId: String,
                               callback: IDetectResultCallback?): Boolean {
        if (!mInitParams.isReleaseMode) {
            mLogger.w("doDetectAfterCapture: detect task is now executed at:${System.currentTimeMillis()} for $pageId")
        }
        val dataStamp = mLastDetectTime.get()
        if (mInitParams.frequencyStrategy.isTimeSpanLimited(dataStamp, mT1T3Provider, mConfig)) {
            val message = "doDetectAfterCapture: give up for $pageId because time span limited, lastTime=$dataStamp, currentTime=${System.currentTimeMillis()}"
            mLogger.w(message)
            callback?.onCancel(message)
            return true
        }
        synchronized(LOCK) {
            if (mNeedDetectViews.size <= 0) {
                val logMsg = "doDetectAfterCapture: mNeedDetectViews is Empty, stop detecting"
                mLogger.w(logMsg)
                callback?.onCancel(logMsg)
                return true
            }
            if (mDetectIndices.get() < 0) {
                //产生随机
                mDetectIndices.set(Random().nextInt(mNeedDetectViews.size))
                mLogger.i("doDetectAfterCapture: generate index is " + mDetectIndices.get())
            }
            if (mNeedDetectViews.size < mDetectIndices.get()) {
                val logMsg = "doDetectAfterCapture: mNeedDetectViews size lower than " + mDetectIndices.get()
                mLogger.w(logMsg)
                callback?.onCancel(logMsg)
                return true
            }
            // Key order follows the map's iteration order, so the index is consistent only while
            // the set of keys is unchanged.
            val detectView = mNeedDetectViews.keys.toList()[mDetectIndices.get()]
            mLogger.i("doDetectAfterCapture: size of mNeedDetectViews: " + mNeedDetectViews.size + ", mDetectIndices is " +
                    mDetectIndices + ", selected view is " + detectView)
            // A root view without a parent is treated as detached from the window and is skipped.
            if (rootView.parent == null) {
                val logMsg = "doDetectAfterCapture: root view: $rootView parent is null"
                mLogger.w(logMsg)
                callback?.onCancel(logMsg)
                return true
            }
            if (rootView.hashCode() != detectView) {
                val logMsg = "doDetectAfterCapture: detect View is $detectView, rootView is ${rootView.hashCode()}"
                mLogger.w(logMsg)
                callback?.onCancel(logMsg)
                return true
            }
        }
        return false
    }

    companion object {


        /**
         * These values are companion-level, so throttling, index choice and save directory are
         * shared by all detectors in the process.
         */
        internal var mLastDetectTime = AtomicLong(0)
        /**
         * -1 means no view has been chosen for the current batch.
         */
        internal val mDetectIndices = AtomicInteger(-1)
        /**
         * An empty string means the save directory has not been resolved yet.
         */
        internal var mBaseDir: String = ""

        private const val SCALE_FACTOR = 5
        private const val SHOT_FILE_QUALITY = 50


        private const val EMPTY_STRING = ""
        private const val ZERO_GRAY_VALUE = 0.toDouble()
        private const val FILE_SUFFIX = ".wsd"
        private const val FILE_FULL_SCREEN_PREFIX = "fs_"
        private const val SCREEN_SAVE_DIR = "kdswsd"
        /**
         * This is the default gray threshold for `captureViewVerify` when the caller passes none.
         */
        private const val VERIFY_PARAM_THRESHOLD = 0f

        //需要检测的Viewcache
        internal val mNeedDetectViews: ConcurrentHashMap<Int, Long> by lazy(WhiteScreenDetectorCompanionMNeedDetectViewsClosure2)

        /**
         * Starts at 2 and is overwritten by each `detectAsync` call that passes the size check.
         */
        var globalMinSize: Int = 2

        internal val LOCK = Any()
    }

    /**
     * These weak maps are per instance, so an entry lasts only as long as its view is reachable,
     * and another detector instance can detect the same view again.
     */
    internal val mDetectAfterCapture: WeakHashMap<View, Boolean> by lazy(WhiteScreenDetectorMDetectAfterCaptureClosure2)

    private val mDetectRecord: WeakHashMap<View, Boolean> by lazy(WhiteScreenDetectorMDetectRecordClosure2)

    /**
     * Holds the latest scan result for each root view, which is read when building report JSON.
     */
    private val mViewsInfos: WeakHashMap<View, ArrayList<ViewInfo>> by lazy(WhiteScreenDetectorMViewsInfosClosure2)
}
