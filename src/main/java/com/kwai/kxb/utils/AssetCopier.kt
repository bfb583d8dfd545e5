/*
 * Copies one asset into a target file and closes the asset stream afterwards; a null asset path
 * throws before anything is opened, and IOExceptions reach the caller.
 */
package com.kwai.kxb.utils

import android.content.Context
import com.velbeno.utility.io.FileUtils
import java.io.File
import java.io.IOException

object AssetCopier {
    @JvmStatic
    @Throws(IOException::class)
    fun copyAsset(context: Context, assetPath: String?, targetFile: File?) {
        context.assets.open(assetPath!!).use { FileUtils.copyInputStreamToFile(it, targetFile) }
    }
}
