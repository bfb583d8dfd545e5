/*
 * Extracts bundled app assets to a destination path, either by unpacking a 7-Zip archive or by
 * copying the asset as it is, and forwards embedded-asset listing to a wrapped IEmbedService.
 * Every method first lets PatchProxy supply the result, and its own body runs only when PatchProxy
 * hands back the PatchProxyResult class itself. The public extractEmbedFiles picks one of the two
 * private extractors by its flag. Both extractors report failure by logging and returning false
 * rather than throwing.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kop.pecan.kskContext
import com.kwai.kop.pecan.kskLog
import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.service.IEmbedService
import com.kwai.kop.pecan.utils.AssetUtils
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.CloseableUtil
import sevenzip.SevenZipUtils
import java.io.File
import java.io.InputStream

@Keep
internal class KskEmbedService(
        private val service: IEmbedService
) : IEmbedService {

    private fun extractEmbed7ZipFiles(embedPath: String, destPath: String): Boolean {
        val res = PatchProxy.applyTwoRefs(embedPath, destPath, this, KskEmbedService::class.java, "2")
        // PatchProxyResult::class.java is the marker meaning no patch answered; any other value is
        // cast and returned in place of the method body.
        if (res != PatchProxyResult::class.java) {
            return res as Boolean
        }
        var inputStream: InputStream? = null
        return try {
            // The stream is held in a var outside the try so the finally block can close it even
            // when open or extract throws; it is still null there if open failed.
            inputStream = kskContext.assets.open(embedPath)
            SevenZipUtils.extract(inputStream!!, destPath)
            true
        } catch (error: Throwable) {
            // Any Throwable, such as a missing asset or an unreadable archive, is logged at level
            // 2 and turned into false.
            kskLog.log(2, "extract embed 7zip file failed: $embedPath, error is $error")
            false
        } finally {
            CloseableUtil.closeQuietly(inputStream)
        }
    }

    private fun extractEmbedGeneralFiles(embedPath: String, destPath: String): Boolean {
        val res = PatchProxy.applyTwoRefs(embedPath, destPath, this, KskEmbedService::class.java, "3")
        if (res != PatchProxyResult::class.java) {
            return res as Boolean
        }
        val destFile = File(destPath)
        return try {
            AssetUtils.copyFile(kskContext, embedPath, destFile)
            true
        } catch (error: Throwable) {
            kskLog.log(2, "extract embed file failed: $embedPath, error is $error")
            false
        }
    }

    fun extractEmbedFiles(embedPath: String, destPath: String, isEmbedFile7Zip: Boolean): Boolean {
        val res = PatchProxy.applyObjectObjectBoolean(KskEmbedService::class.java, "1", this, embedPath, destPath, isEmbedFile7Zip)
        if (res != PatchProxyResult::class.java) {
            return res as Boolean
        }
        // Only the flag decides the path; the asset name is not inspected, so a 7-Zip asset passed
        // with the flag false is copied as a raw file.
        return if (isEmbedFile7Zip) extractEmbed7ZipFiles(embedPath, destPath) else extractEmbedGeneralFiles(embedPath, destPath)
    }

    override fun getEmbedAssets(bizType: String): MutableList<KskAsset> {
        val proxyRes = PatchProxy.applyOneRefs(bizType, this, KskEmbedService::class.java, "4")
        if (proxyRes != PatchProxyResult::class.java) {
            return proxyRes as MutableList<KskAsset>
        }
        // toMutableList always builds a new list, so callers can change the result without
        // touching the list the wrapped service returned.
        return service.getEmbedAssets(bizType).toMutableList()
    }
}
