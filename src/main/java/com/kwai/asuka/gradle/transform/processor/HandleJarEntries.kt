/*
 * Runs every distinct entry of a jar through a JarProcessor concurrently, then writes the results
 * into the output jar and records what happened to each entry in the optional input and output
 * differs. Each new entry name gets its own async job, and the jobs are awaited in the order they
 * were started. If a job returns null bytes, the entry is left out of the output and marked
 * deleted.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import com.kwai.asuka.gradle.transform.JarFileDiffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import yv.d1_2
import java.util.Enumeration
import java.util.LinkedList
import java.util.jar.JarEntry
import java.util.jar.JarFile
import java.util.jar.JarOutputStream
import java.util.zip.CRC32
import java.util.zip.ZipEntry

internal suspend fun CoroutineScope.handleJarEntries(
    processor: JarProcessor,
    entries: Enumeration<JarEntry>,
    jarName: String,
    inputJarFile: JarFile,
    jarInputFileDiffer: JarFileDiffer?,
    jarOutputFileDiffer: JarFileDiffer?,
    bakOutputJarFile: JarFile,
    status: Status,
    contentTypes: MutableSet<QualifiedContent.ContentType>,
    scopes: MutableSet<QualifiedContent.Scope>,
    from: String,
    jarOutputStream: JarOutputStream?,
) {
    // Holds the names seen so far, so only the first entry with a given name is processed and
    // putNextEntry is never given the same name twice.
    val existsEntries = HashSet<String>()
    val deferList = LinkedList<Deferred<Pair<JarEntry, ByteArray?>>>()
    while (entries.hasMoreElements()) {
        val itemJarEntry = entries.nextElement()
        if (existsEntries.contains(itemJarEntry.name)) {
            continue
        }
        existsEntries.add(itemJarEntry.name)
        // Every job is started before any is awaited, so the processing runs in parallel.
        val deferred = async(d1_2.c()) {
            processor.processJob(itemJarEntry)
        }
        deferList.add(deferred)
    }
    // Awaiting in list order writes entries in the input enumeration's order, whichever job
    // finishes first; await rethrows any exception from a job.
    for (deferred in deferList) {
        val (itemJarEntry, processJob) = deferred.await()
        if (processJob != null) {
            // The new entry is built from the name only.
            jarOutputStream?.putNextEntry(ZipEntry(itemJarEntry.name))

            jarOutputStream?.write(processJob)
            // The input differ gets the CRC stored in the input entry, while the output differ
            // below gets the CRC of the bytes actually written.
            jarInputFileDiffer?.setCurrentEntryCrc(itemJarEntry.name, itemJarEntry.crc)
            jarOutputFileDiffer?.let {
                //按输出内容计算 crc
                val crc = CRC32()
                crc.update(processJob)
                it.setCurrentEntryCrc(itemJarEntry.name, crc.value)
            }
        } else {
            // A null result removes the entry from the output, so both differs record it as
            // deleted.
            jarInputFileDiffer?.setEntryDeleted(itemJarEntry.name)
            jarOutputFileDiffer?.setEntryDeleted(itemJarEntry.name)
        }
    }
}
