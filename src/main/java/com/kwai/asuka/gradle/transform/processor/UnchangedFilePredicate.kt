/*
 * Accepts only regular files whose absolute path is not in the given list of changed paths.
 */
package com.kwai.asuka.gradle.transform.processor

import java.nio.file.Files
import java.nio.file.Path
import java.util.function.Predicate

internal class UnchangedFilePredicate(private val changedFiles: List<String>) : Predicate<Path> {
    override fun test(path: Path): Boolean =
    (Files.isRegularFile(path) && !changedFiles.contains(path.toFile().absolutePath))
}
