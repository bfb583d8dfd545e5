package com.kwai.kxb.utils

import android.content.Context
import com.velbeno.utility.io.FileUtils
import java.io.File
import java.io.IOException

object AssetFileUtils {
  @JvmStatic
  @Throws(IOException::class)
  fun copyAssetToFile(context: Context, assetFileName: String?, file: File?) {
    // A null assetFileName throws NullPointerException. The asset stream is closed even if the
    // copy throws.
    context.assets.open(assetFileName!!).use {
      FileUtils.copyInputStreamToFile(it, file)
    }
  }
}
