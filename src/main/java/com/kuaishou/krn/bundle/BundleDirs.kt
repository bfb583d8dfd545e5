/*
 * Resolves the KRN bundle directories under the app cache's react_native folder, one for downloads
 * and one for temporary symlinked bundles. Both are built on first access through Kotlin lazy,
 * which synchronizes initialization, so each path is computed once per process. On that first
 * access the symlink directory is emptied, while the download directory keeps its contents. Each
 * accessor and helper first consults PatchProxy and returns its result whenever it differs from
 * the PatchProxyResult sentinel.
 */
package com.kuaishou.krn.bundle

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.io.FileUtils
import java.io.File
import java.io.IOException
import java.util.UUID

object BundleDirs {
    private val rnDownloadDirLazy = lazy {
        val rnDir = File(KrnInternalManager.getContext().cacheDir, "react_native")
        rnDir.makeDir().run {
            File(this, "download").makeDir()
        }
    }
    private val rnTmpSymlinkDirLazy = lazy {
        val rnDir = File(KrnInternalManager.getContext().cacheDir, "react_native")
        rnDir.makeDir().run {
            File(this, "symlink").makeDir().apply {
                // Cleanup failures are swallowed by runCatching, so the directory is still
                // returned even if some entries remain.
                runCatching {
                    FileUtils.cleanDirectory(this)
                }
            }
        }
    }

    private val RN_TMP_SYMLINK_DIR: File
        get() {
            val patchResult = PatchProxy.apply(this, BundleDirs::class.java, "2")
            if (patchResult != PatchProxyResult::class.java) {
                return patchResult as File
            }
            return rnTmpSymlinkDirLazy.value
        }

    @JvmStatic
    val rnDownloadDir: File
        get() {
            val patchResult = PatchProxy.apply(null, BundleDirs::class.java, "1")
            if (patchResult != PatchProxyResult::class.java) {
                return patchResult as File
            }
            return rnDownloadDirLazy.value
        }

    /**
     * Picks a random UUID child path that does not exist yet. Only the parent is created if
     * missing; the child itself is not. A collision simply loops to draw another UUID.
     */
    private fun File.generateTempFile(): File {
        val patchResult = PatchProxy.applyOneRefs(this, this@BundleDirs, BundleDirs::class.java, "4")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as File
        }
        if (!exists()) {
            mkdirs()
        }
        while (true) {
            val newFile = File(this, UUID.randomUUID().toString())
            if (!newFile.exists()) {
                return newFile
            }
        }
    }

    /**
     * An IOException from forceMkdir is only printed, so callers can get back a path that still
     * does not exist.
     */
    internal fun File.makeDir(): File {
        val patchResult = PatchProxy.applyOneRefs(this, this@BundleDirs, BundleDirs::class.java, "5")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as File
        }
        if (!exists()) {
            try {
                FileUtils.forceMkdir(this)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return this
    }

    /**
     * Each call places a fixed-name bundle file inside a fresh UUID directory path under the
     * symlink dir, giving every call its own directory. Neither that directory nor the file is
     * created here.
     */
    fun generateTempSymlinkBundle(): File {
        val patchResult = PatchProxy.apply(this, BundleDirs::class.java, "3")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as File
        }
        return File(RN_TMP_SYMLINK_DIR.generateTempFile(), "666.bundle")
    }
}
