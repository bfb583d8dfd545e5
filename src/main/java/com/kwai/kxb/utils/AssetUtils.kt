/*
 * Copies one file from the app's assets to a target file, closing the asset stream even if the
 * copy throws.
 */
package com.kwai.kxb.utils

import android.content.Context
import com.kwai.robust.PatchProxy
import com.velbeno.utility.io.FileUtils
import java.io.File
import java.io.IOException

object AssetUtils {
  @JvmStatic
  @Throws(IOException::class)
  fun copyFile(
    context: Context,
    fromAssetPath: String?,
    toFile: File?
  ) {
    if (PatchProxy.isSupport(
        AssetUtils::class.java
      ) && PatchProxy.proxyVoid(
        arrayOf<Any?>(context, fromAssetPath, toFile),
        null,
        AssetUtils::class.java,
        "1"
      )
    ) {
      return
    }
    // A null fromAssetPath fails here with a NullPointerException, and IOException from opening or
    // copying reaches the caller.
    context.assets.open(fromAssetPath!!).use { from ->
      FileUtils.copyInputStreamToFile(from, toFile)
    }
  }
}
