/*
 * Drains the shared entry enumeration of one input jar, starts one async job per distinct entry
 * name on Dispatchers.Default, then awaits the jobs in start order. Each result with bytes is
 * written to the output stream and its CRCs are recorded in the input and output differs. A result
 * with null bytes is recorded as deleted in both differs instead.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.Status
import com.kwai.asuka.gradle.transform.JarFileDiffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.util.Enumeration
import java.util.HashSet
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicReference
import java.util.jar.JarEntry
import java.util.jar.JarFile
import java.util.jar.JarOutputStream
import java.util.zip.CRC32
import java.util.zip.ZipEntry

/**
 * 执行 Jar 处理任务，协程实现
 */
class JarProcessorHandleJarClosure2(
        val jarProcessor: JarProcessor,
        val entries: AtomicReference<Enumeration<JarEntry>?>,
        val jarName: String,
        val inputJarFile: JarFile,
        val jarInputFileDiffer: JarFileDiffer?,
        val jarOutputFileDiffer: JarFileDiffer?,
        val bakOutputJarFile: JarFile,
        val status: Status,
        val contentTypes: Set<*>,
        val scopes: Set<*>,
        val from: String,
        val jarOutputStream: JarOutputStream?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the first entry with a given name is processed, because writing two zip entries
        // with the same name to a JarOutputStream throws.
        val distinct = HashSet<String>()
        // 收集 jar 包里每个 entry 的处理任务
        val deferredResult = LinkedList<Deferred<Pair<JarEntry, ByteArray?>>>()
        // The enumeration is read through the reference on each pass, and a null reference fails
        // here.
        while (entries.get()!!.hasMoreElements()) {
            val entry = entries.get()!!.nextElement()
            // 去重
            if (distinct.contains(entry.name)) {
                continue
            }
            distinct.add(entry.name)
            // 交给 processJob 进行处理
            deferredResult.add(
                    scope.async(
                            Dispatchers.Default,
                            block = JarProcessorHandleJarProcessJobClosure2x1(this, entry)
                    )
            )
        }

        // 保证执行顺序
        for (i in deferredResult) {
            // Awaiting in list order keeps output entries in input order while jobs run in
            // parallel, and a failed job's exception is rethrown here.
            val result = i.await()
            val jarEntry = result.first
            val stream = result.second
            if (stream != null) {
                jarOutputStream?.putNextEntry(ZipEntry(jarEntry.name))
                jarOutputStream?.write(stream)
                // The input differ gets the entry's stored CRC, which JarEntry reports as -1 when
                // unknown.
                jarInputFileDiffer?.setCurrentEntryCrc(jarEntry.name, jarEntry.crc)
                if (jarOutputFileDiffer != null) {
                    // The output CRC is computed over the processed bytes, so it can differ from
                    // the input CRC.
                    val crc32 = CRC32()
                    crc32.update(stream)
                    jarOutputFileDiffer.setCurrentEntryCrc(jarEntry.name, crc32.value)
                }
            } else {
                // 缓存被删除的 entry 的name
                jarInputFileDiffer?.setEntryDeleted(jarEntry.name)
                // Null bytes mean the entry is dropped, so nothing is written to the output jar.
                jarOutputFileDiffer?.setEntryDeleted(jarEntry.name)
            }
        }
    }
}
