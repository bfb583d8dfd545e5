/*
 * Keeps only regular files whose absolute path is not in the list.
 */
package com.kwai.asuka.gradle.transform.processor

import java.nio.file.Files
import java.nio.file.Path
import java.util.function.Predicate

internal class UnlistedFileFilter(private val files: List<String>) : Predicate<Path> {
    override fun test(t: Path): Boolean {
        // Listed entries match only by exact string equality with the absolute path.
        return Files.isRegularFile(t) && t.toFile().absolutePath !in files
    }
}
