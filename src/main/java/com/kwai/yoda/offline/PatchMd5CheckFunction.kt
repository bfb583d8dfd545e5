/*
 * Maps an elapsed download time to the downloaded file, but only after checking the file's MD5, so
 * a corrupt file fails the stream.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.utils.MD5Utils
import com.kwai.yoda.offline.log.NotPatchCodeEnum
import com.kwai.yoda.offline.log.PatchFailError
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo
import com.kwai.yoda.util.YodaLogger
import io.reactivex.functions.Function
import java.io.File

class PatchMd5CheckFunction(
    private val file: File,
    private val md5: String,
    private val requestInfo: OfflinePackageRequestInfo) : Function<Long, File> {

  override fun apply(t: Long): File {
    val name = file.name
    // A mismatch throws an error that carries PATCH_MD5_FAIL.
    if (!MD5Utils.checkFileMD5(md5, file)) {
      throw PatchFailError(NotPatchCodeEnum.PATCH_MD5_FAIL)
    }
    YodaLogger.info("The download task $name cost $t")
    // The cost is stored on the request only once the checksum has passed.
    requestInfo.downloadCostTime = t
    return file
  }

}
