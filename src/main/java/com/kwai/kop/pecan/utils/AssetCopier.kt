/*
 * Copies a file packaged in the app's assets to a destination file, closing the asset stream once
 * the copy returns or throws.
 */
package com.kwai.kop.pecan.utils

import android.content.Context
import com.velbeno.utility.io.FileUtils
import java.io.File
import kotlin.jvm.JvmStatic

object AssetCopier {

    @JvmStatic
    fun copyAssetToFile(context: Context, assetPath: String?, destFile: File?) {
        // A null assetPath throws NullPointerException here, before any stream is opened.
        context.assets.open(assetPath!!).use { inputStream ->
            FileUtils.copyInputStreamToFile(inputStream, destFile)
        }
    }

}
