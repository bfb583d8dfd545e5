/*
 * Clears targetFile and then calls createNewFile so a file exists at that path again. A true
 * PatchProxy.applyVoid result skips both steps.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.ext.clear
import com.kwai.robust.PatchProxy
import java.io.File

/**
 * 清理原下载文件
 */
internal class ResetPatchFileAction(private val targetFile: File) : Function0<Unit> {
  override fun invoke() {
    if (!PatchProxy.applyVoid(this, ResetPatchFileAction::class.java, "1")) {
      clear(targetFile)
      // 置空文件
      targetFile.createNewFile()
    }
  }
}
