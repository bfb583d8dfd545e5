/*
 * Provides path-based file operations (unzip, copy, move, mkdir and delete) plus the app's files
 * directory. Each call goes first through PatchProxy and otherwise runs FileUtils or
 * DownloadBundleFile on File objects built from the strings. The class holds no state, so every
 * call stands alone. Error handling differs by method: unzip logs and rethrows, copy, move and
 * mkdir log and return false, deleteFile returns whatever deleteQuietly returns, and
 * getBundleRootDir throws unless a patch answers.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kds.utility.DownloadBundleFile
import com.kwai.kop.pecan.kskContext
import com.kwai.kop.pecan.kskLog
import com.kwai.kop.pecan.model.KskException
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.io.FileUtils
import java.io.File
import java.io.IOException

@Keep
internal class KskFileService {

    @Throws(IOException::class)
    fun unzip(srcPath: String, dstPath: String) {
        if (PatchProxy.applyVoidTwoRefs(srcPath, dstPath, this, KskFileService::class.java, "1")) {
            return
        }
        try {
            DownloadBundleFile.unzip(File(srcPath), File(dstPath))
        } catch (t: Throwable) {
            kskLog.log(2, "unzip $srcPath to $dstPath failed, error: $t")
            // The failure is rethrown after logging because the void return gives the caller no
            // other way to learn that the unzip failed.
            throw t
        }
    }

    fun copyFile(srcPath: String, dstPath: String): Boolean {
        val res = PatchProxy.applyTwoRefs(srcPath, dstPath, this, KskFileService::class.java, "3")
        if (res != PatchProxyResult::class.java) {
            return res as Boolean
        }
        return try {
            // A directory source is copied recursively with copyDirectory; anything else,
            // including a path that does not exist, goes to copyFile, and any exception it throws
            // becomes a false return.
            File(srcPath).let { src ->
                File(dstPath).also { dst ->
                    if (src.isDirectory) {
                        FileUtils.copyDirectory(src, dst)
                    } else {
                        FileUtils.copyFile(src, dst)
                    }
                }
            }
            true
        } catch (t: Throwable) {
            kskLog.log(2, "copy $srcPath to $dstPath failed, error: $t")
            false
        }
    }

    fun moveFile(srcPath: String, dstPath: String): Boolean {
        val res = PatchProxy.applyTwoRefs(srcPath, dstPath, this, KskFileService::class.java, "4")
        if (res != PatchProxyResult::class.java) {
            return res as Boolean
        }
        return try {
            FileUtils.moveFile(File(srcPath), File(dstPath))
            true
        } catch (t: Throwable) {
            kskLog.log(2, "move $srcPath to $dstPath failed, error: $t")
            false
        }
    }

    fun mkDirs(path: String): Boolean {
        val res = PatchProxy.applyOneRefs(path, this, KskFileService::class.java, "5")
        if (res != PatchProxyResult::class.java) {
            return res as Boolean
        }
        return try {
            FileUtils.forceMkdir(File(path))
            true
        } catch (t: Throwable) {
            kskLog.log(2, "mkdirs for $path failed, error: $t")
            false
        }
    }

    fun getDocumentRootDir(): String {
        val res = PatchProxy.apply(this, KskFileService::class.java, "6")
        if (res != PatchProxyResult::class.java) {
            return res as String
        }
        // The document root is the app's private files directory, taken from the shared
        // kskContext.
        return kskContext.filesDir.absolutePath
    }

    fun getBundleRootDir(): String {
        val res = PatchProxy.apply(this, KskFileService::class.java, "7")
        if (res != PatchProxyResult::class.java) {
            return res as String
        }
        // On Android this method has no unpatched result and always throws KskException.
        throw KskException(
                msg = "getBundleRootDir should not be called from Android"
        )
    }

    fun deleteFile(path: String): Boolean {
        val res = PatchProxy.applyOneRefs(path, this, KskFileService::class.java, "2")
        if (res != PatchProxyResult::class.java) {
            return res as Boolean
        }
        // Unlike the other mutators, this one neither logs nor catches; the Boolean comes straight
        // from deleteQuietly.
        return FileUtils.deleteQuietly(File(path))
    }
}
