/*
 * Unzips a downloaded package into the loading location named after the zip file and returns that
 * location. On either failure check it logs the zip name and throws YodaException 125002.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.middleware.skywalker.ext.clear
import com.kwai.middleware.skywalker.ext.fileSize
import com.kwai.middleware.skywalker.utils.CompressUtils
import com.kwai.yoda.kernel.YodaException
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.io.File
import java.util.concurrent.Callable

class YodaLoadingUnzipFileClosure(private val zipFile: File) : Callable<File> {
    override fun call(): File {
        val unzipFile = YodaLoading.getLoadingFile(zipFile.name)
        // Clears any earlier extraction first, so files left from a previous unzip don't mix with
        // the new contents.
        if (unzipFile.exists()) {
            unzipFile.clear()
        }

        if (!CompressUtils.unzipFolder(zipFile.absolutePath, unzipFile.absolutePath)) {
            YodaLogcat.i("Unzip ${zipFile.name} fail.")
            throw YodaException(125002, "Unzip package fail.")
        }

        // Even when unzipFolder reports success, the result is rejected if the target is missing
        // or fileSize() reports zero or less.
        if (!unzipFile.exists() || unzipFile.fileSize() <= 0L) {
            YodaLogcat.i("Unzip ${zipFile.name} fail.")
            throw YodaException(125002, "Unzip package fail.")
        }

        YodaLogcat.i("Unzip ${zipFile.name} success.")
        return unzipFile
    }
}
