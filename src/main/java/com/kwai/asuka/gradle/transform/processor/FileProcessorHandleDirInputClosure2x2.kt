/*
 * Accepts paths of regular files whose absolute path is absent from the changed-file list, unless
 * the patch proxy supplies the answer first.
 */
package com.kwai.asuka.gradle.transform.processor

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.nio.file.Files
import java.nio.file.Path
import java.util.function.Predicate

class FileProcessorHandleDirInputClosure2x2(private val changedFiles: List<String>) : Predicate<Path> {
    override fun test(path: Path): Boolean {
        val patchResult = PatchProxy.applyOneRefs(path, this,
            FileProcessorHandleDirInputClosure2x2::class.java, "1")
        // Any proxy result other than the class sentinel replaces the check below.
        if (patchResult !== PatchProxyResult::class.java) {
            return patchResult as Boolean
        }
        // Exact string match on absolute paths.
        return Files.isRegularFile(path) && !changedFiles.contains(path.toFile().absolutePath)
    }
}
