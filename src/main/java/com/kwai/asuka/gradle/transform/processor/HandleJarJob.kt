/*
 * Processes every entry of one jar concurrently and writes the results in order. run drains the
 * shared entry enumeration and starts one IO coroutine per distinct entry name through
 * processor.processJob. It then awaits them in launch order. Returned bytes are written to the
 * output stream and CRCs are recorded, while a null result marks the entry deleted in both
 * differs.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import com.kwai.asuka.gradle.transform.JarFileDiffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.util.Enumeration
import java.util.LinkedList
import java.util.jar.JarEntry
import java.util.jar.JarFile
import java.util.jar.JarOutputStream
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import kotlin.jvm.internal.Ref

internal class HandleJarJob(
        private val processor: JarProcessor,
        private val entries: Ref.ObjectRef<Enumeration<JarEntry>>,
        private val jarName: String,
        private val inputJarFile: JarFile,
        private val jarInputFileDiffer: JarFileDiffer?,
        private val jarOutputFileDiffer: JarFileDiffer?,
        private val bakOutputJarFile: JarFile,
        private val status: Status,
        private val contentTypes: Set<QualifiedContent.ContentType>,
        private val scopes: Set<QualifiedContent.Scope>,
        private val from: String,
        private val jarOutputStream: JarOutputStream?
) {
    suspend fun run(scope: CoroutineScope) {
        // Names already scheduled. A repeated entry name is skipped, so only its first occurrence
        // is processed; writing a duplicate name would make JarOutputStream throw a ZipException.
        val jobFlags = HashSet<String>()
        val jobs = LinkedList<Deferred<Pair<JarEntry, ByteArray?>>>()
        while (entries.element.hasMoreElements()) {
            val jarEntry = entries.element.nextElement()
            val entryName = jarEntry.name
            if (jobFlags.contains(entryName)) {
                continue
            }
            jobFlags.add(entryName)
            jobs.add(scope.async(Dispatchers.IO) {
                processor.processJob(
                        this@HandleJarJob,
                        jarEntry)
            })
        }
        // Awaiting in list order keeps output entries in input order, and all stream writes stay
        // on this coroutine.
        for (deferred in jobs) {
            val result = deferred.await()
            val entry = result.first
            val bytes = result.second
            if (bytes != null) {
                jarOutputStream?.putNextEntry(ZipEntry(entry.name))
                jarOutputStream?.write(bytes)
                // 收集jar转换成功的文件Crc值
                jarInputFileDiffer?.recordCrc(entry.name, entry.crc)
                if (jarOutputFileDiffer != null) {
                    // The output CRC is computed from the returned bytes, because these may differ
                    // from the input entry.
                    val crc32 = CRC32()
                    crc32.update(bytes)
                    jarOutputFileDiffer.recordCrc(entry.name, crc32.value)
                }
            } else {
                // 收集jar删除的文件
                jarInputFileDiffer?.markDeleted(entry.name)
                jarOutputFileDiffer?.markDeleted(entry.name)
            }
        }
    }
}
