/*
 * Copies a bundled asset file to a destination file.
 */
package com.kwai.kop.pecan.utils

import android.content.Context
import com.velbeno.utility.io.FileUtils
import java.io.File
import java.io.IOException

object AssetUtils {

    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(context: Context, filePath: String?, dest: File?) {
        // A null filePath throws here, and use closes the asset stream even when copying fails.
        context.assets.open(filePath!!).use {
            FileUtils.copyInputStreamToFile(it, dest)
        }
    }

}
