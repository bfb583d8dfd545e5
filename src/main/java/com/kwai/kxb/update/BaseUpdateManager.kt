/*
 * Runs a bundle update: it fetches the update list for a bundle id, then handles each returned
 * config in one of three ways. It fails the config when a preload may not download now, reuses a
 * cached local bundle, or downloads and then installs it. The results are collected into an
 * UpdateBundleInfo. Subclasses supply getUpdateList, download, install and shouldLogUpdateFunnel,
 * and this class wraps them with step timing and error codes. Each config's updateStepContext is
 * the shared state: result, error, errorCode and cancelSource are written along the way and read
 * when the update funnel is logged.
 */
package com.kwai.kxb.update

import android.annotation.SuppressLint
import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.log.KxbException
import com.kwai.kxb.update.log.KxbExceptionCode
import com.kwai.kxb.update.log.UpdateStepListener
import com.kwai.kxb.update.log.logUpdateFunnel
import com.kwai.kxb.update.model.BundleConfig
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.model.UpdateBundleInfo
import com.kwai.kxb.update.model.UpdateBundleResponse
import com.kwai.kxb.update.remote.RemoteBundleConfig
import com.kwai.kxb.utils.observeOnWorkThread
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

/**
 * T lets subclasses' download and install receive their own BundleConfig subtype; mPlatformType is
 * used here only as the log prefix.
 */
abstract class BaseUpdateManager<T : BundleConfig>(val mPlatformType: PlatformType) {

  /**
   * 获取更新列表
   * @param use3in1 是否使用 3in1的bundle
   * @param isPreload 是否是预加载
   */
  abstract fun getUpdateList(
    bundleId: String,
    use3in1: Boolean,
    isPreload: Boolean,
    minBundleVersion: Int,
    isMinVersionFallbackEnabled: Boolean?,
    requestStepContext: UpdateStepContext,
    updateListener: UpdateStepListener?
  ): Single<UpdateBundleResponse<T>>

  /**
   * The produced File is not used by this class; doDownload only waits for success and then
   * continues with the config.
   */
  abstract fun download(
    bundleConfig: T,
    downloadPriority: DownloadPriority,
    isPreload: Boolean,
    updateListener: UpdateStepListener?
  ): Single<File>

  private fun doDownload(
    bundleConfig: T,
    downloadPriority: DownloadPriority,
    isPreload: Boolean,
    updateListener: UpdateStepListener?
  ): Single<T> {
    // When the proxy returns anything other than the PatchProxyResult class object, that value is
    // returned as-is and the body below is skipped; the other methods follow the same pattern.
    if (PatchProxy.isSupport(BaseUpdateManager::class.java)) {
      val proxyResult = PatchProxy.applyFourRefs(bundleConfig, downloadPriority, isPreload, updateListener, this,
          BaseUpdateManager::class.java, "8")
      if (proxyResult != PatchProxyResult::class.java) {
        return proxyResult as Single<T>
      }
    }
    val updateStepContext = bundleConfig.updateStepContext
    // map swaps the File for the same config so that doInstall gets it. The download step is ended
    // on both success and error, so the step is always closed.
    return download(bundleConfig, downloadPriority, isPreload, updateListener)
        .map { bundleConfig }
        .doOnSuccess { updateStepContext.requireStepEnd() }
        .doOnError {
          updateStepContext.requireStepEnd()
          // On failure the step's errorCode becomes fullErrorCode, which later funnel logging
          // reads.
          updateStepContext.errorCode = updateStepContext.fullErrorCode
        }
  }

  abstract fun install(bundleConfig: T, updateListener: UpdateStepListener?): Single<BundleEntity>

  private fun doInstall(bundleConfig: T, updateListener: UpdateStepListener?): Single<BundleEntity> {
    val proxyResult = PatchProxy.applyTwoRefs(bundleConfig, updateListener, this, BaseUpdateManager::class.java, "9")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as Single<BundleEntity>
    }
    val updateStepContext = bundleConfig.updateStepContext
    // dbStart runs when doInstall is called, which happens only inside the flatMap after a
    // successful download, so the timing covers the install alone.
    updateStepContext.dbStart()

    return install(bundleConfig, updateListener)
        .doOnSuccess { updateStepContext.dbEnd() }
        .doOnError {
          // dbEnd runs on failure too, so the timing is closed before errorCode is overwritten.
          updateStepContext.dbEnd()
          // 数据库写入失败
          updateStepContext.errorCode = 71000
        }
  }

  private fun downloadAndInstall(
    bundleUpdateStepContext: UpdateStepContext,
    bundleConfig: T,
    downloadPriority: DownloadPriority,
    isPreload: Boolean,
    updateListener: UpdateStepListener?
  ): Single<BundleEntity> {
    if (PatchProxy.isSupport(BaseUpdateManager::class.java)) {
      val proxyResult = PatchProxy.apply(arrayOf<Any?>(bundleUpdateStepContext, bundleConfig, downloadPriority,
          isPreload, updateListener), this, BaseUpdateManager::class.java, "4")
      if (proxyResult != PatchProxyResult::class.java) {
        return proxyResult as Single<BundleEntity>
      }
    }

    // The step starts when this method is called, not on subscription, and it is called per config
    // inside update's flatMap.
    bundleUpdateStepContext.requireStepStart()
    // Because of flatMap, install runs only after download succeeds; a download error skips
    // doInstall, so dbStart is never reached.
    return doDownload(bundleConfig, downloadPriority, isPreload, updateListener)
        .flatMap { doInstall(it, updateListener) }
  }

  /**
   * Used for preloads that may not download now: the context is flagged and the config fails with
   * DOWNLOAD_ERROR, which update's doOnError records as result 0.
   */
  private fun errorWhenIsGetNowFalse(bundleUpdateStepContext: UpdateStepContext): Single<BundleEntity> {
    val proxyResult = PatchProxy.applyOneRefs(bundleUpdateStepContext, this, BaseUpdateManager::class.java, "6")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as Single<BundleEntity>
    }
    val kxbException = KxbException(KxbExceptionCode.DOWNLOAD_ERROR,
        "isGetNow is false")
    bundleUpdateStepContext.canDownloadImmediately = false
    bundleUpdateStepContext.errorCode = 50002
    return Single.error(kxbException)
  }

  private fun justWhenLocalBundleInCacheExists(
    bundleUpdateStepContext: UpdateStepContext,
    config: RemoteBundleConfig
  ): Single<BundleEntity> {
    val proxyResult = PatchProxy.applyTwoRefs(bundleUpdateStepContext, config, this, BaseUpdateManager::class.java, "5")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as Single<BundleEntity>
    }
    bundleUpdateStepContext.hasLocalInstallCache = true
    // The !! relies on the caller having checked localBundleInCache for null, as
    // tryToDownloadAndInstall does; no download or install happens on this path.
    return Single.just(config.localBundleInCache!!)
  }

  abstract fun shouldLogUpdateFunnel(): Boolean

  /**
   * 需要时上报更新漏斗
   */
  internal fun logUpdateFunnel(context: UpdateStepContext) {
    if (PatchProxy.applyVoidOneRefs(context, this, BaseUpdateManager::class.java, "10")) {
      return
    }
    // Subclasses decide through shouldLogUpdateFunnel whether a finished context is reported at
    // all.
    if (shouldLogUpdateFunnel()) {
      context.logUpdateFunnel()
    }
  }


  fun log(msg: String, e: Throwable? = null) {
    if (PatchProxy.applyVoidTwoRefs(msg, e, this, BaseUpdateManager::class.java, "11")) {
      return
    }
    // For example, "done" is logged as "[NAME] done", where NAME is the PlatformType constant's
    // name.
    kxbLog.i("[${mPlatformType.name}] $msg", e)
  }

  /**
   * @param minBundleVersion 更新的最小版本
   */
  @SuppressLint("CheckResult")
  fun update(
    bundleId: String,
    downloadPriority: DownloadPriority = DownloadPriority.High,
    isPreload: Boolean = false,
    use3in1: Boolean = false,
    minBundleVersion: Int = -1,
    isMinVersionFallbackEnabled: Boolean? = null,
    requestStepContext: UpdateStepContext = UpdateStepContext(),
    updateListener: UpdateStepListener?
  ): Single<UpdateBundleInfo> {

    if (PatchProxy.isSupport(BaseUpdateManager::class.java)) {
      val proxyResult = PatchProxy.apply(
        arrayOf<Any?>(bundleId, downloadPriority, isPreload, use3in1, minBundleVersion, isMinVersionFallbackEnabled,
            requestStepContext, updateListener), this, BaseUpdateManager::class.java, "1")
      if (proxyResult != PatchProxyResult::class.java) {
        return proxyResult as Single<UpdateBundleInfo>
      }
    }
    // The request step starts and the listener is told before getUpdateList is even called.
    requestStepContext.requestStepStart()
    updateListener?.onUpdateInterfaceStart(bundleId)
    return getUpdateList(bundleId, use3in1, isPreload, minBundleVersion, isMinVersionFallbackEnabled,
        requestStepContext, updateListener)
        .observeOnWorkThread()
        .flatMap { bundleUpdateResponse: UpdateBundleResponse<T> ->
          val bundleConfigs = bundleUpdateResponse.configs
          // flatMap with delayErrors = true lets every config finish even if one fails. The errors
          // are then emitted after all configs complete, so toList fails instead of emitting a
          // partial list. An empty configs list yields an UpdateBundleInfo with an empty list.
          Observable.fromIterable(bundleConfigs)
              .flatMap({ bundleConfig: T ->
                tryToDownloadAndInstall(isPreload, bundleConfig, downloadPriority, updateListener)
                    .doOnSuccess {
                      // result 1 marks success, 0 marks failure and -1 marks a cancel; the cancel
                      // case is set in the private logUpdateFunnel.
                      bundleConfig.updateStepContext.result = 1
                      logUpdateFunnel(bundleConfig.updateStepContext)
                    }
                    .doOnError {
                      bundleConfig.updateStepContext.result = 0
                      bundleConfig.updateStepContext.error = it
                      logUpdateFunnel(bundleConfig.updateStepContext)
                    }
                    .toObservable()
              }, true)
              .doFinally { logUpdateFunnel(bundleConfigs, requestStepContext) }
              .toList()
              .map {
                with(UpdateBundleInfo(it)) {
                  // The raw response from getUpdateList is carried over unchanged onto the
                  // collected info.
                  rawResponse = bundleUpdateResponse.rawResponse
                  this
                }
              }
        }
  }

  private fun logUpdateFunnel(list: List<T>, context: UpdateStepContext) {
    if (PatchProxy.applyVoidTwoRefs(list, context, this, BaseUpdateManager::class.java, "7")) {
      return
    }
    // 对还没有结果的 bundle 补充一次取消上报
    list.forEach {
      // Only contexts whose result is still null are handled, so configs already logged by
      // doOnSuccess or doOnError are not reported twice.
      it.updateStepContext.takeIf {
        null == it.result
      }?.run {
        result = -1
        // The cancel source comes from the request-level context, because the per-config contexts
        // never set it themselves.
        cancelSource = context.cancelSource
        logUpdateFunnel(this)
      }
    }
  }

  private fun tryToDownloadAndInstall(
    isPreload: Boolean,
    bundleConfig: T,
    downloadPriority: DownloadPriority,
    updateListener: UpdateStepListener?
  ): Single<BundleEntity> {
    if (PatchProxy.isSupport(BaseUpdateManager::class.java)) {
      val proxyResult = PatchProxy.applyFourRefs(isPreload, bundleConfig, downloadPriority, updateListener, this,
          BaseUpdateManager::class.java, "3")
      if (proxyResult != PatchProxyResult::class.java) {
        return proxyResult as Single<BundleEntity>
      }
    }
    val bundleUpdateStepContext = bundleConfig.updateStepContext
    // The checks run in order. A preload with canDownloadImmediately false fails here even if a
    // cached bundle exists, and a cache hit skips downloading entirely.
    if (isPreload && !bundleConfig.canDownloadImmediately) {
      return errorWhenIsGetNowFalse(bundleUpdateStepContext)
    }
    // Only a RemoteBundleConfig carries localBundleInCache; any other T always goes through
    // download and install.
    if (bundleConfig is RemoteBundleConfig) {
      if (bundleConfig.localBundleInCache != null) {
        return justWhenLocalBundleInCacheExists(bundleUpdateStepContext, bundleConfig)
      }
    }
    return downloadAndInstall(bundleUpdateStepContext, bundleConfig, downloadPriority, isPreload, updateListener)
  }
}
