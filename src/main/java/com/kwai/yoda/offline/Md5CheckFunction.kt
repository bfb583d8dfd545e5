/*
 * Maps a download cost time to the downloaded file after an MD5 check. When MD5Utils.checkFileMD5
 * accepts targetFile against md5, the cost is logged, stored in info.downloadCostTime, and
 * targetFile is returned. Otherwise it throws PatchFailError(PATCH_MD5_FAIL), which RxJava
 * delivers as onError. A non-sentinel PatchProxy result replaces the whole check.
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

/**
 * MD5 校验
 */
internal class Md5CheckFunction(
  private val targetFile: File,
  private val md5: String,
  private val info: OfflinePackageRequestInfoDB
): Function<Long, File> {
  override fun apply(costTime: Long): File {
    val result = PatchProxy.applyOneRefs(costTime, this, Md5CheckFunction::class.java, "1")
    if (result != PatchProxyResult::class.java) {
      return result as File
    }
    val filename = targetFile.name
    // 校验 MD5，错误抛异常，正确返回文件
    if (MD5Utils.checkFileMD5(md5, targetFile)) {
      YodaLogcat.i("The download task $filename cost $costTime")
      info.downloadCostTime = costTime
      return targetFile
    } else {
      throw PatchFailError(NotPatchCodeEnum.PATCH_MD5_FAIL)
    }
  }

}
