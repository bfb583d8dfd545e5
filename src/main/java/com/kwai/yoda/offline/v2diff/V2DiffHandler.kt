/*
 * Applies a zip patch to a copy of an old package directory. The patch is unzipped into a temp
 * folder, newDir is replaced by a copy of oldDir, and the entries listed in meta.json drive the
 * add, move, patch and remove steps. No entry touches newDir directly: removals are collected as
 * paths, and each produced file is staged as its target path with a source path and an expected
 * MD5, so two entries aiming at one target are rejected. Once every entry is staged, removals run
 * first, then staged files are copied in and MD5-checked, then empty directories are pruned. Any
 * failure is logged and rethrown as V2DiffException, and the temp folder and staging collections
 * are cleared in every case.
 */
package com.kwai.yoda.offline.v2diff

import com.google.gson.Gson
import com.kwai.middleware.skywalker.utils.MD5Utils
import com.kwai.yoda.kernel.YodaV2
import com.kwai.yoda.util.YodaFileUtil
import com.kwai.yoda.kernel.debug.YodaLogcat
import com.google.gson.reflect.TypeToken as TypeHolder
import java.io.File
import java.io.IOException
import java.util.UUID

class V2DiffHandler {
    companion object {
        private const val META_FILE_NAME = "meta.json"
        private const val TAG = "V2DiffHandler"
    }

    /**
     * Absolute paths deleted in step 4; being a set, a path named twice is deleted once.
     */
    private var filesToBeDeleted = mutableSetOf<String>()

    /**
     * Maps a target absolute path to a pair of source absolute path and expected MD5; filled by
     * addNewFile and written in step 5.
     */
    private var filesToBeAdded = mutableMapOf<String, Pair<String, String>>()

    /**
     * These four fields hold the entry currently being handled so the catch block can log them;
     * resetStatus clears them before step 5, which then reuses them for the file being written.
     */
    private var newFile = ""
    private var md5 = ""
    private var patchedFile = ""
    private var oldFile = ""

    /**
     * @param oldDir  原始包目录
     * @param newDir  patch 包存放目录
     * @param patchZip patch 包，zip 类型
     *
     * @throws V2DiffException
     */
    @Throws(V2DiffException::class, IOException::class)
    fun applyPatch(oldDir: File, newDir: File, patchZip: File) {
        val dstTempDir = YodaFileUtil.getTempFolder()
        val dstDir = dstTempDir.absolutePath
        try {
            // 1. 解压 patch, 这里实际上是将 patch 包解压到 dstDir 里面
            YodaFileUtil.forceMkdir(dstTempDir)
            YodaFileUtil.unzipFolder(patchZip.absolutePath, dstDir)
            // 2. 删除目录，再拷贝回来
            YodaFileUtil.deleteQuietly(newDir)
            // newDir starts as a full copy of oldDir, which is why both old and new paths below
            // are resolved inside newDir.
            YodaFileUtil.copyDirectory(oldDir, newDir)
            // 3. 准备文件操作
            val metaList = parseMeta(dstTempDir)
            for (delta in metaList) {
                delta.validate()
                newFile = delta.newFile ?: ""
                md5 = delta.md5 ?: ""
                patchedFile = delta.patchedFile ?: ""
                oldFile = delta.oldFile ?: ""
                val newFileOut = resolveInside(newDir, newFile)
                val oldFileIn = resolveInside(newDir, oldFile)
                when (delta.operation) {
                    OperationType.ADD -> {
                        val patchFile = resolveInside(dstTempDir, patchedFile)
                        addNewFile(newFileOut, patchFile, md5)
                    }
                    OperationType.MOVE -> {
                        // The old file is copied to a temp name because the original path is
                        // deleted in step 4, before step 5 copies from the source.
                        val patchTempFile = File(dstTempDir, UUID.randomUUID().toString())
                        YodaFileUtil.copyFile(oldFileIn, patchTempFile)
                        addNewFile(newFileOut, patchTempFile, md5)
                        filesToBeDeleted.add(oldFileIn.absolutePath)
                    }
                    OperationType.PATCH -> {
                        val patchedFile = resolveInside(dstTempDir, patchedFile)
                        val patchTempFile = File(dstTempDir, UUID.randomUUID().toString())
                        patch(oldFileIn, patchTempFile, patchedFile)
                        addNewFile(newFileOut, patchTempFile, md5)
                    }
                    OperationType.REMOVE -> {
                        filesToBeDeleted.add(oldFileIn.absolutePath)
                    }
                }
            }
            // 4. 删除文件
            filesToBeDeleted.forEach {
                YodaFileUtil.deleteQuietly(File(it))
            }
            // 5. 写入新文件
            resetStatus()
            // For each staged file, any existing target is deleted, the source is copied in, and a
            // wrong MD5 aborts the whole patch.
            filesToBeAdded.entries.forEach {
                oldFile = it.value.first
                newFile = it.key
                md5 = it.value.second
                val newFileOut = File(newFile)
                YodaFileUtil.deleteQuietly(newFileOut)
                YodaFileUtil.copyFile(File(oldFile), newFileOut)
                checkMd5(newFileOut, md5)
            }
            // 6. 清理空目录
            YodaFileUtil.deleteEmptyDirs(newDir)
        } catch (e: Exception) {
            YodaLogcat.e(TAG, "Patch error:dstTempDir:" + dstDir + "；old:" + oldFile + "；new:" + newFile + "；md5:" + md5 + "；patched:" + patchedFile)
            throw V2DiffException(e.message.toString())
        } finally {
            YodaFileUtil.deleteQuietly(dstTempDir)
            filesToBeAdded.clear()
            filesToBeDeleted.clear()
        }
    }

    /**
     * Canonicalises both paths to resolve ".." and links, and throws unless the target is the base
     * itself or lies under it; for example, base /t with name "../x" becomes /x and fails. It
     * returns the uncanonicalised File.
     */
    private fun resolveInside(baseDir: File, name: String): File {
        val base = baseDir.canonicalFile
        val target = File(base, name).canonicalFile
        if (target != base && !target.path.startsWith(base.path + File.separator)) {
            throw V2DiffException("invalid path: $name")
        }
        return File(baseDir, name)
    }

    private fun parseMeta(patchDir: File): List<DiffFileEntry> {
        val meta = File(patchDir, META_FILE_NAME)
        val s = YodaFileUtil.readFileToString(meta)
        val metaJson = Gson().fromJson<DiffMeta>(s, object : TypeHolder<DiffMeta>() {}.type)
        return metaJson.diffFiles
    }

    /**
     * 对文件进行真正的差分操作
     * @param oldFile 旧的文件位置
     * @param newTempFile 新的文件临时位置
     * @param patchFile 差分文件
     */
    private fun patch(oldFile: File, newTempFile: File, patchFile: File) {
        // Yields null when no kDiff plugin is held, and only a result code of 1 counts as success.
        val returnCode = YodaV2.pluginHolder.kDiff?.patch("bsdiff", oldFile.absolutePath, patchFile.absolutePath, newTempFile.absolutePath)
        if (returnCode == null || returnCode != 1) {
            throw V2DiffException("patch file failed , result code :" + returnCode)
        }
    }

    private fun addNewFile(newPath: File, srcFile: File, md5: String) {
        val newFileName = newPath.absolutePath
        val srcFileName = srcFile.absolutePath
        // For example, two meta entries that both target a/b.js throw here.
        if (filesToBeAdded.containsKey(newFileName)) {
            throw V2DiffException(
                "$newFileName file already exists ！old file: ${
                    filesToBeAdded[newFileName]?.first
                } new file: $srcFileName"
            )
        }
        filesToBeAdded[newFileName] = Pair(srcFileName, md5)
    }

    private fun checkMd5(file: File, md5: String) {
        if (!MD5Utils.checkFileMD5(md5, file)) {
            throw V2DiffException("md5 of " + file.name + " is not right")
        }
    }

    private fun resetStatus() {
        newFile = ""
        md5 = ""
        patchedFile = ""
        oldFile = ""
    }
}
