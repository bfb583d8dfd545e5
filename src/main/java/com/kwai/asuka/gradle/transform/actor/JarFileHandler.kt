/*
 * Writes transform output as entries of one shared jar stream; deleting always reports false.
 */
package com.kwai.asuka.gradle.transform.actor

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.IOException
import java.util.jar.JarOutputStream
import java.util.zip.ZipEntry

class JarFileHandler(private val jarOutputStream: JarOutputStream) : FileHandler {

    override fun deleteFile(relativeFilePath: String): Boolean {
        // A proxy result other than the PatchProxyResult class replaces the body's answer.
        val result = PatchProxy.applyOneRefs(relativeFilePath, this, JarFileHandler::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // 无法在jar包中删除文件
        return false
    }

    @Throws(IOException::class)
    override fun makeFile(filePath: String, job: FileHandler.OutputJob) {
        if (PatchProxy.applyVoidTwoRefs(filePath, job, this, JarFileHandler::class.java, "1")) {
            return
        }
        // Each call opens a new entry, which closes any entry still open; the jar stream itself
        // stays open for its owner to close.
        jarOutputStream.putNextEntry(ZipEntry(filePath))
        job.write(jarOutputStream)
    }
}
