/*
 * Starts one download of an offline package zip and reports it through an RxJava emitter. The
 * subscribe body checks its inputs, prepares the target file, builds a KwaiDownloadRequest with a
 * biz message, then hands it to the handler's downloader with a listener. Failures end the stream
 * through onError with a YodaError or PatchFailError. Success emits a single Long: 0 when an
 * existing file already matches the MD5, or the task's costTime after a fresh download. The MD5 of
 * a freshly downloaded file is not checked in this class.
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
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.File

class OfflinePackageHandlerDownloadZipFileClosure(private val handler: OfflinePackageHandler,
                             private val targetFile: File,
                             private val url: String,
                             private val md5: String,
                             private val info: OfflinePackageRequestInfoDB)
  : ObservableOnSubscribe<Long> {
  override fun subscribe(emitter: ObservableEmitter<Long>) {
    if (PatchProxy.applyVoidOneRefs(emitter, this, OfflinePackageHandlerDownloadZipFileClosure::class.java, "1")) {
      return
    }
    // A target with no parent gives an empty folder, e.g. a bare File("a.zip"), which is rejected
    // with PARAMETER_ERROR before any download starts.
    val folder = targetFile.parentFile?.absolutePath ?: ""
    val filename = targetFile.name
    if (folder.isEmpty() || filename.isEmpty()) {
      emitter.onError(YodaError("PARAMETER_ERROR",
              "The offline package folder or filename is null or empty"))
      return
    }
    if (url.isEmpty()) {
      emitter.onError(PatchFailError(NotPatchCodeEnum.NO_URL))
      return
    }
    // A null downloader ends the stream with NO_DOWNLOADER; nothing is written to disk before this
    // point.
    val downloader = handler.getDownloader()
    if (downloader == null) {
      emitter.onError(PatchFailError(NotPatchCodeEnum.NO_DOWNLOADER))
      return
    }
    // With UDE statistics on, only createNewFile runs: no parent folder is created and an existing
    // file is kept without an MD5 check. Otherwise folders are made and an existing file is either
    // reused or emptied.
    if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
      targetFile.createNewFile()
    } else {
      if (!targetFile.parentFile?.exists().nullAsFalse()) {
        targetFile.parentFile?.mkdirs()
      }
      if (targetFile.exists()) {
        // A file already matching md5 skips the download: 0 is emitted as the cost and the stream
        // completes.
        if (MD5Utils.checkFileMD5(md5, targetFile)) {
          YodaLogcat.i("The ${info.hyId} md5 is equal, no need to download again.")
          emitter.onNext(0)
          emitter.onComplete()
          return
        }
        // A mismatching file is passed to clear and recreated before the request is built.
        targetFile.clear()
        targetFile.createNewFile()
      }
    }

    val request = KwaiDownloadRequest()
            .setDownloadUrl(url)
            .setTarget(folder, filename)
            .setOnlyWifi(info.onlyWifi())
            .setBizType("yoda_offline_package")
            .setBizFT("com.kwai.middleware:yoda")
    // isImportant takes precedence over loadType: an important package with loadType 5 still gets
    // "enqueue", an unimportant one with loadType 5 gets "init_download", and anything else gets
    // "pre_download".
    when {
      info.isImportant -> {
        request.setTaskType("enqueue")
      }
      info.loadType == 5 -> {
        request.setTaskType("init_download")
      }
      else -> {
        request.setTaskType("pre_download")
      }
    }
    request.setSubSolutionType("dynamic_yoda")
    request.setExtraValue("hyid", info.hyId)

    val useUDEPreDownload = YodaSwitchHelper.udeConfig.useUDE(info.hyId)
    val bizMessage = KwaiDownloadRequest.KwaiDownloadBizMessage()
    bizMessage.setDiskCachePath(OfflinePackageHandler.PACKAGE_ROOT_PATH)
    bizMessage.setDiskCacheKey(info.hyId)
    // The ft list starts empty and is replaced only when UDE pre-download is on and a biz config
    // with a non-empty ft exists.
    bizMessage.setFtList(emptyArray<String>())

    if (useUDEPreDownload) {
      // A config found through YodaSwitchHelper.getUDEBizConfig is stored on
      // info.offlineBizConfig, so later requests with this info reuse it instead of looking it up
      // again.
      val bizConfig = info.offlineBizConfig ?: YodaSwitchHelper.getUDEBizConfig()[info.hyId]?.also {
        info.offlineBizConfig = it
      }
      if (bizConfig != null) {
        // Every UDE field below (top N ranges, activity flag, expire time, lastAccessTime) is set
        // only inside this block, so a null or empty ft leaves them all unset.
        bizConfig.ft?.takeIf { it.isNotEmpty() }?.let { ft ->
          bizMessage.setFtList(ft.toTypedArray())
          // 配置了topN则需要设置完整送达数据
          if (YodaSwitchHelper.udeConfig.useUDETopN()) {
            val uDETopNConfig = YodaSwitchHelper.udeTopNConfig
            // Ranges are added only when both the global top N switch and shouldUseTopN for this
            // hyId are true.
            if (uDETopNConfig.shouldUseTopN(info.hyId)) {
              YodaLogcat.i("OfflinePackageHandler", info.hyId + " download by top n : topNRange:" + uDETopNConfig.topNRange + " , totalRange:" + uDETopNConfig.totalRange + " , curRange:" + uDETopNConfig.getCurRange(info.hyId))

              bizMessage.setTopNRange(uDETopNConfig.topNRange)
              bizMessage.setTotalRange(uDETopNConfig.totalRange)
              bizMessage.setCurRange(uDETopNConfig.getCurRange(info.hyId))
            }
          }

          bizConfig.isActivity?.let { isActivity -> bizMessage.setIsActivity(isActivity) }

          bizConfig.expireTime?.let { expireTime -> bizMessage.setActivityExpireTime(expireTime.toLong()) }


          // 设置lastAccessTime
          info.lastMisMatchTime?.let { time ->
            YodaLogcat.i("OfflinePackageHandler", "${info.hyId} download by mismatch: misMatchTime:${time}")
            // The mismatch time is sent as a string under the single key lastAccessTime.
            val lastAccessTimeMaps = mapOf<String, String>(Pair("lastAccessTime", time.toString()))
            bizMessage.setExtraMapInfo(lastAccessTimeMaps)
          }

          YodaLogcat.i("OfflinePackageHandler", "${info.hyId} downloading by UDE，" +
                  "ft:${ft}," +
                  "isActivity:${bizConfig.isActivity}," +
                  "expireTime:${bizConfig.expireTime}")
        }
      }
    }
    request.setBizMessage(bizMessage)
    // The download listener for downloading the zip offline package.
    downloader.startDownload(request, object : DefaultKwaiDownloadListener() {
      override fun onStart(task: KwaiDownloadTask) {
        if (PatchProxy.applyVoidOneRefs(task, this, javaClass, "1")) {
          return
        }
        YodaLogcat.i("Start to download $filename file.")
      }

      override fun onFail(task: KwaiDownloadTask, e: Throwable?) {
        if (PatchProxy.applyVoidTwoRefs(task, e, this, javaClass, "3")) {
          return
        }
        YodaLogcat.i("OfflinePackageHandler", "${info.hyId} download fail - useUDE $useUDEPreDownload -${e?.message}")
        YodaLogcat.i("Download $filename was failed - ${e?.message}.")
        // The exception message is read as an Int; a null message or text such as "timeout" gives
        // null.
        val errorStatus = (e?.message ?: "").toIntOrNull()
        val downloadTaskCode: String
        // The code stored on info is "403" whenever UDE pre-download was used, else "405" if the
        // message parsed to -1911, else "401".
        downloadTaskCode = when {
          useUDEPreDownload -> {
            "403"
          }
          errorStatus != null && -1911 == errorStatus.toInt() -> {
            "405"
          }
          else -> {
            "401"
          }
        }
        info.downloadFailCode = downloadTaskCode
        // Only the -1911 case drops the original exception as cause; e.g. message "-1911" with UDE
        // on stores code "403" but still emits the network error text.
        emitter.onError(if (errorStatus == null || -1911 != errorStatus.toInt()) {
          PatchFailError(NotPatchCodeEnum.DOWNLOAD_PATCH_FAIL, "The download task $filename fail", e)
        } else {
          PatchFailError(NotPatchCodeEnum.DOWNLOAD_PATCH_FAIL, "The download task $filename fail because of network error.")
        })
      }

      // Cancellation is reported as DOWNLOAD_PATCH_FAIL as well, without setting
      // info.downloadFailCode.
      override fun onCancel(task: KwaiDownloadTask) {
        if (PatchProxy.applyVoidOneRefs(task, this, javaClass, "2")) {
          return
        }
        YodaLogcat.i("Download $filename was canceled.")
        emitter.onError(PatchFailError(NotPatchCodeEnum.DOWNLOAD_PATCH_FAIL,
                "The download task $filename canceled."))
      }

      override fun onComplete(task: KwaiDownloadTask) {
        if (PatchProxy.applyVoidOneRefs(task, this, javaClass, "4")) {
          return
        }
        YodaLogcat.i("Download $filename complete.")
        YodaLogcat.i("OfflinePackageHandler", "${info.hyId} download complete - useUDE $useUDEPreDownload ")
        // The task's costTime is emitted as the download cost; no MD5 check happens in this
        // listener.
        emitter.onNext(task.costTime)
      }
    })
  }
}
