/*
 * Writes and deletes files under one fixed output directory, resolving every given path relative
 * to it.
 */
package com.kwai.asuka.gradle.transform.actor

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DirFileHandler(private val outputDir: File) : FileHandler {

    override fun deleteFile(relativeFilePath: String): Boolean {
        // When the proxy call returns anything other than the PatchProxyResult class, that value
        // is cast to Boolean and returned in place of the body below.
        val result = PatchProxy.applyOneRefs(relativeFilePath, this, DirFileHandler::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        val deletingFile = File(outputDir, relativeFilePath)
        // Returns false when nothing exists at the path; deleteRecursively also removes a
        // directory together with its contents.
        return if (deletingFile.exists()) {
            deletingFile.deleteRecursively()
        } else {
            false
        }
    }

    @Throws(IOException::class)
    override fun makeFile(filePath: String, job: FileHandler.OutputJob) {
        if (PatchProxy.applyVoidTwoRefs(filePath, job, this, DirFileHandler::class.java, "1")) {
            return
        }
        val file = File(outputDir, filePath)

        // Missing parent directories are created first so that the FileOutputStream can open the
        // file.
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }

        // Passing false truncates any existing file instead of appending to it.
        val stream = FileOutputStream(file, false)
        try {
            job.write(stream)
        } finally {
            // The stream is closed even if write throws.
            stream.close()
        }
    }
}
