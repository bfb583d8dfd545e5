/*
 * Picks, for one offline package request, the Observable that supplies its contents. It returns
 * the old zip when its MD5 matches, or an EmptyResponse when a valid V2 base already has the same
 * MD5. Otherwise it tries a patch and falls back to a full download. The caller shares two
 * AtomicReference flags with it: needUnzip is set false on the V2 shortcut, and isPatch is set
 * false on fallback.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.leia.response.EmptyResponse
import com.kwai.middleware.skywalker.utils.MD5Utils
import com.kwai.yoda.YodaError
import com.kwai.yoda.offline.log.DownloadStatusInfo
import com.kwai.yoda.offline.log.NotPatchCodeEnum
import com.kwai.yoda.offline.log.PatchFailError
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * md5 一致时复用旧包，否则优先走 patch，失败后下载全量包
 */
internal class OfflinePackageHandlerNewHandleRequestInfoClosure internal constructor (
  private val handler: OfflinePackageHandler,
  private val info: OfflinePackageRequestInfoDB,
  private val oldZipFile: File,
  private val useV2Patch: Boolean,
  private val oldMd5:String,
  private val needUnzip:AtomicReference<Boolean?>,
  private val downloadStatusInfo:DownloadStatusInfo,
  private val isPatch:AtomicReference<Boolean?>): Function<OfflinePackageRequestInfoDB, Observable<*>> {


  override fun apply(db: OfflinePackageRequestInfoDB): Observable<*> {

    // An unknown package type fails before any file or network work, with a YodaError whose code
    // is PARAMETER_ERROR.
    if (!info.isPackageTypeValid) {
      throw YodaError("PARAMETER_ERROR",
          info.hyId + ": Unknown package type " + info.packageType)
    }
    // md5 相等
    if (MD5Utils.checkFileMD5(info.md5,oldZipFile)){
      YodaLogcat.i("OfflinePackageHandler",
          info.hyId + " md5 is equal,no need to download again.")
      return  Observable.just(oldZipFile);
    }

    // V2 shortcut: the handler must report a valid package file and oldMd5 must equal info.md5
    // ignoring case. Then nothing is fetched, and needUnzip tells the caller to skip unzipping.
    if (useV2Patch&&handler.isPackageFileValid(info.hyId)&&oldMd5.equals(info.md5,true)){


      YodaLogcat.i("OfflinePackageHandler",
          info.hyId + " md5 is equal,no need to download again.")
      needUnzip.set(false)
      return Observable.fromCallable { EmptyResponse() }
    }

    return Observable.just(info)
        .flatMap(Function<OfflinePackageRequestInfoDB, ObservableSource<File>> {

          // A patch is tried only when V2 has a base package and packageType is 2; otherwise a
          // PatchFailError sends control to the fallback below.
          if (useV2Patch && !handler.isPackageFileValid(info.hyId)) {
            val temp = handler.getCachedMatchInfo()[info.hyId]
            throw PatchFailError(NotPatchCodeEnum.V2_NO_PKG, "del code:" + temp?.delCode)
          }
          if (info.packageType != 2) {
            throw PatchFailError(NotPatchCodeEnum.NOT_PATCH)
          }
          handler.downloadPatchPackage(info)
        })
        .flatMap<Any>(Function<File, ObservableSource<out Any>> {
          if (useV2Patch) {
            handler.patchPackageZipV2(info)
          } else {
            handler.patchPackageZip(info)
          }
        })
        .onErrorResumeNext(Function<Throwable, ObservableSource<out Any>> { throwable ->
          if (throwable is PatchFailError) {
            // Every upstream error reaches the full download, but only a PatchFailError is logged
            // and stored in downloadStatusInfo with a timestamp.
            YodaLogcat.e(info.hyId +" patch fail, reason: ${throwable.errorCode} : ${throwable.errorMsg}")
            downloadStatusInfo.setNotPatchInfo(throwable.errorCode,throwable.errorMsg+",time:"+System.currentTimeMillis())
          }
          // This is set on every fallback, whatever the error; errors from downloadFullPackage
          // itself are not caught here.
          isPatch.set(false)
          handler.downloadFullPackage(info)
        })
  }

}
