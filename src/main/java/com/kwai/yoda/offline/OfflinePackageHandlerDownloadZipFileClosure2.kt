/*
 * Maps the Long cost of a finished download to the target file after checking the file against the
 * expected MD5. A mismatch throws PatchFailError with PATCH_MD5_FAIL, which inside an RxJava map
 * ends the stream with that error. A match records the cost on info.downloadCostTime and returns
 * the same file.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.utils.MD5Utils
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.offline.log.NotPatchCodeEnum
import com.kwai.yoda.offline.log.PatchFailError
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Function

import java.io.File

class OfflinePackageHandlerDownloadZipFileClosure2(private val targetFile: File,
                        private val md5: String,
                        private val info: OfflinePackageRequestInfoDB)
  : Function<Long, File> {
  override fun apply(t: Long): File {
    val result = PatchProxy.applyOneRefs(t, this, OfflinePackageHandlerDownloadZipFileClosure2::class.java, "1")
    if (result != PatchProxyResult::class.java) {
      return result as File
    }
    val fileName = targetFile.name
    if (!MD5Utils.checkFileMD5(md5, targetFile)) {
      throw PatchFailError(NotPatchCodeEnum.PATCH_MD5_FAIL)
    }
    YodaLogcat.i("The download task $fileName cost $t")
    // t is stored as given, so an input of 0 records a cost of 0.
    info.downloadCostTime = t
    return targetFile
  }
}
