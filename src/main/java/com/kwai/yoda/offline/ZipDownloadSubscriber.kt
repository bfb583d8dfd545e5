/*
 * Builds the Observable source for one offline package download. subscribe validates the target
 * path, URL and downloader, and may reuse a local file whose MD5 already matches. It then
 * configures a KwaiDownloadRequest and hands it to handler.downloader. The listener bridges
 * download callbacks to the emitter: completion emits the task's cost time, while failure and
 * cancellation emit PatchFailError. info is shared state that subscribe mutates: it may store
 * offlineBizConfig, and onFail records downloadFailCode. PatchProxy can replace subscribe or any
 * listener callback.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.azeroth.download.DefaultKwaiDownloadListener
import com.kwai.middleware.azeroth.download.KwaiDownloadRequest
import com.kwai.middleware.azeroth.download.KwaiDownloadTask
import com.kwai.middleware.skywalker.ext.clear
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.middleware.skywalker.utils.MD5Utils
import com.kwai.robust.PatchProxy
import com.kwai.yoda.YodaError
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.offline.log.NotPatchCodeEnum
import com.kwai.yoda.offline.log.PatchFailError
import com.kwai.yoda.offline.model.OfflineBizConfig
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

internal class ZipDownloadSubscriber(
  private val handler: OfflinePackageHandler,
  private val targetFile: File,
  private val url: String,
  private val md5: String,
  private val info: OfflinePackageRequestInfoDB
) : ObservableOnSubscribe<Long> {

  override fun subscribe(emitter: ObservableEmitter<Long>) {
    if (PatchProxy.applyVoidOneRefs(emitter, this, ZipDownloadSubscriber::class.java, "1")) {
      return
    }
    // A targetFile without a parent yields an empty folder. An empty folder or filename ends
    // subscribe with a PARAMETER_ERROR YodaError before the URL is checked.
    val folder = targetFile.parentFile?.absolutePath ?: ""
    val filename = targetFile.name
    if (folder.isEmpty() || filename.isEmpty()) {
      emitter.onError(
          YodaError(
              "PARAMETER_ERROR", "The offline package folder or filename is null or empty"))
    } else if (url.isEmpty()) {
      emitter.onError(PatchFailError(NotPatchCodeEnum.NO_URL))
    } else {
      // The return inside run leaves subscribe itself. With no downloader, the error is emitted
      // and no file is created or touched.
      val downloader = handler.downloader ?: run {
        emitter.onError(PatchFailError(NotPatchCodeEnum.NO_DOWNLOADER))
        return
      }

      // With UDE statistics on, only createNewFile runs here. Parent directories are not created
      // and the local MD5 shortcut is not taken, so startDownload is always reached.
      if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
        targetFile.createNewFile()
      } else {
        // 创建文件
        if (!targetFile.parentFile?.exists().nullAsFalse()) {
          targetFile.parentFile?.mkdirs()
        }

        // 若文件存在 && 且 md5 匹配，直接使用 download 下来的文件
        if (targetFile.exists()) {
          // A local copy with matching MD5 skips the download: 0 is emitted as the cost time and
          // the stream completes. A mismatching leftover is cleared and recreated empty before
          // downloading.
          if (MD5Utils.checkFileMD5(md5, targetFile)) {
            // md5 matches. File has already existed local. It's no need to perform the download task.
            YodaLogcat.i("The ${info.hyId} md5 is equal, no need to download again.")
            emitter.onNext(0) // 给一个默认值，无所谓
            emitter.onComplete()
            return
          }
          // 若 md5 不匹配，删除下载中的包
          targetFile.clear()
          // 置空文件
          targetFile.createNewFile()
        }
      }

      val request = KwaiDownloadRequest().setDownloadUrl(url)
          .setTarget(folder, filename)
          .setOnlyWifi(info.onlyWifi())
          .setBizType("yoda_offline_package")
          .setBizFT("com.kwai.middleware:yoda")
          .apply {
            // Task type precedence: isImportant wins with "enqueue". Otherwise a loadType of 5
            // gives "init_download", and any other loadType gives "pre_download".
            if (info.isImportant) {
              setTaskType("enqueue")
            } else {
              if (info.loadType == 5) {
                setTaskType("init_download")
              } else {
                setTaskType("pre_download")
              }
            }
            setSubSolutionType("dynamic_yoda")
            setExtraValue("hyid", info.hyId)
          }

      var useUDE = YodaSwitchHelper.udeConfig.useUDE(info.hyId)
      // These defaults are sent even without UDE: a cache under PACKAGE_ROOT_PATH keyed by hyId,
      // and an empty ft list.
      val bizMessage = KwaiDownloadRequest.KwaiDownloadBizMessage().apply {
        setDiskCachePath(OfflinePackageHandler.PACKAGE_ROOT_PATH)
        setDiskCacheKey(info.hyId)
        setFtList(arrayOf())
      }

      if (useUDE) {
        // A missing offlineBizConfig is looked up by hyId in the UDE biz config. When found, it is
        // stored on info, so later subscriptions with the same info skip this lookup.
        if (info.offlineBizConfig == null) {//通过下发配置获得冗余字段
          val offlineBizConfig = YodaSwitchHelper.getUDEBizConfig()[info.hyId] as OfflineBizConfig?
          if (offlineBizConfig != null) {
            info.offlineBizConfig = offlineBizConfig
          }
        }

        info.offlineBizConfig?.let {
          val ftList: List<String>? = it.ft
          // Every UDE extra below is attached only when the config has a non-empty ft list. A null
          // or empty list leaves bizMessage at its defaults.
          if (ftList?.isNotEmpty() == true) {
            bizMessage.setFtList(ftList!!.toTypedArray())

            //UDETopN - topN下载
            if (YodaSwitchHelper.udeConfig.useUDETopN()) {
              val udeTopNConfig = YodaSwitchHelper.udeTopNConfig
              // Top-N ranges are sent only when the top-N switch is on and shouldUseTopN accepts
              // this hyId.
              if (udeTopNConfig.shouldUseTopN(info.hyId)) {
                YodaLogcat.i("OfflinePackageHandler",
                    "${info.hyId} download by top n : topNRange:${udeTopNConfig.topNRange} , totalRange:${udeTopNConfig.totalRange} , curRange:${udeTopNConfig.getCurRange(
                        info.hyId)}")
                bizMessage.setTopNRange(udeTopNConfig.topNRange)
                bizMessage.setTotalRange(udeTopNConfig.totalRange)
                bizMessage.setCurRange(udeTopNConfig.getCurRange(info.hyId))
              }
            }

            //仅拉取活动的开关
            it.isActivity?.let {
              bizMessage.setIsActivity(it)
            }
            //拉取有效期
            it.expireTime?.let {
              bizMessage.setActivityExpireTime(it.toLong())
            }

            //mismatch下载
            info.lastMisMatchTime?.let {
              // The mismatch time is passed as text under lastAccessTime. For example, a
              // lastMisMatchTime of 120 becomes the extra map {lastAccessTime=120}.
              val misMatchTime: Long = it.toLong()
              YodaLogcat.i("OfflinePackageHandler",
                  "${info.hyId} download by mismatch: misMatchTime:$misMatchTime")
              bizMessage.setExtraMapInfo(mapOf("lastAccessTime" to misMatchTime.toString()))
            }
            YodaLogcat.i("OfflinePackageHandler",
                "${info.hyId} downloading by UDE，ft:${it.ft},isActivity:${it.isActivity},expireTime:${it.expireTime}")
          }
        }
      }

      request.setBizMessage(bizMessage)

      // From here on, the emitter is driven only by the listener callbacks below.
      downloader.startDownload(
          request,
          object : DefaultKwaiDownloadListener() {
            override fun onStart(task: KwaiDownloadTask) {
              // Each callback runs its body only when PatchProxy returns false, and each uses its
              // own id, "1" to "4".
              if (!PatchProxy.applyVoidOneRefs(task, this, javaClass, "1")) {
                YodaLogcat.i("Start to download $filename file.")
              }
            }

            override fun onFail(task: KwaiDownloadTask, error: Throwable?) {
              if (!PatchProxy.applyVoidTwoRefs(task, error, this, javaClass, "3")) {
                YodaLogcat.i("OfflinePackageHandler",
                    "${info.hyId} download fail - useUDE ${useUDE} -${error?.message}")
                YodaLogcat.i("Download $filename was failed - ${error?.message}.")
                val errorMsg = error?.message ?: ""
                val num = errorMsg.toIntOrNull()
                // UDE downloads always record fail code 403. Otherwise a message parsing to -1911
                // gives 405, and anything else gives 401. For example, with useUDE on and message
                // "-1911", the code is 403, but the network-error branch below still runs, because
                // it tests num alone. A message like "timeout" parses to null and records 401.
                val errorCode: String = when {
                  useUDE -> "403" //下载过程报错
                  num == -1911 -> "405"
                  else -> "401"
                }
                info.downloadFailCode = errorCode

                // The network-error PatchFailError carries no cause, while other failures pass the
                // original throwable along.
                if (num == -1911) {
                  //若是网络错误
                  emitter.onError(
                      PatchFailError(NotPatchCodeEnum.DOWNLOAD_PATCH_FAIL,
                          "The download task $filename fail because of network error."))
                } else {
                  emitter.onError(
                      PatchFailError(NotPatchCodeEnum.DOWNLOAD_PATCH_FAIL,
                          "The download task $filename fail", error))
                }
              }
            }

            override fun onComplete(task: KwaiDownloadTask) {
              if (!PatchProxy.applyVoidOneRefs(task, this, javaClass, "4")) {
                YodaLogcat.i("Download $filename complete.")
                YodaLogcat.i("OfflinePackageHandler", "${info.hyId} download complete - useUDE $useUDE ")
                // Completion passes task.costTime downstream through onNext.
                emitter.onNext(task.costTime)
              }
            }

            override fun onCancel(task: KwaiDownloadTask) {
              if (!PatchProxy.applyVoidOneRefs(task, this, javaClass, "2")) {
                YodaLogcat.i("Download $filename was canceled.")
                // Cancellation is also reported as DOWNLOAD_PATCH_FAIL, but unlike onFail it
                // records no downloadFailCode on info.
                emitter.onError(
                    PatchFailError(NotPatchCodeEnum.DOWNLOAD_PATCH_FAIL,
                        "The download task $filename canceled."))
              }
            }
          })
    }
  }
}
