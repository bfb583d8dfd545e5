/*
 * Unpacks one downloaded zip into the loading folder named after the zip's file name. It returns
 * that folder, or logs and throws YodaException 125002 if extraction fails.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.middleware.skywalker.ext.clear
import com.kwai.middleware.skywalker.ext.fileSize
import com.kwai.middleware.skywalker.utils.CompressUtils
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.kernel.YodaException
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.io.File
import java.util.concurrent.Callable

internal class UnzipFileCallable(private val zipFile: File) : Callable<File> {

    override fun call(): File {
        // A Robust hot patch may take over this method.
        val result = PatchProxy.apply(this, UnzipFileCallable::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as File
        } else {
            val loadingZipFolder = YodaLoading.getLoadingFile(zipFile.name)
            // Any earlier contents are cleared first, so leftover files from a previous extraction
            // cannot mix with the new ones.
            if (loadingZipFolder.exists()) {
                loadingZipFolder.clear()
            }
            // Extraction counts as failed if unzipFolder returns false, if the folder is missing
            // afterwards, or if its size is zero or less. For example, an archive that unpacks to
            // nothing gives size 0 and throws.
            if (!CompressUtils.unzipFolder(zipFile.absolutePath, loadingZipFolder.absolutePath)
            || !loadingZipFolder.exists() || loadingZipFolder.fileSize() <= 0) {
                YodaLogcat.i("Unzip ${zipFile.name} fail.")
                // Throwing, rather than returning the folder, keeps a failed or empty folder from
                // reaching the caller as a result.
                throw YodaException(125002, "Unzip package fail.")
            }
            YodaLogcat.i("Unzip ${zipFile.name} success.")
            return loadingZipFolder
        }
    }
}
