/*
 * Wraps the processing of one jar entry as a suspend function, so it can be run as a coroutine
 * job: it calls the processor held by the shared closure object and returns the entry paired with
 * the bytes it produced.
 */
package com.kwai.asuka.gradle.transform.processor

import kotlinx.coroutines.CoroutineScope

import java.util.jar.JarEntry

class JarProcessorHandleJarProcessJobClosure2x1 constructor(private val block: JarProcessorHandleJarClosure2,
                                                             private val jarEntry: JarEntry) : suspend (CoroutineScope) -> Pair<JarEntry, ByteArray?> {

    override suspend fun invoke(scope: CoroutineScope): Pair<JarEntry, ByteArray?> {
        val processor = block.processor
        // Every argument except the entry comes from block, so all jobs built from one block share
        // its jar, differs, backup file and status.
        val newBytes = processor.handleJarEntry(block.jarName,
                block.inputJarFile,
                jarEntry,
                block.jarInputFileDiffer,
                block.jarOutputFileDiffer,
                block.bakOutputJarFile,
                block.status,
                block.contentTypes,
                block.scopes,
                block.from)
        // Keeping the entry beside possibly null bytes lets callers match each result to its
        // source entry.
        return Pair(jarEntry, newBytes)
    }
}
