/*
 * Describes one transform input file by its relative path, origin, content types and scopes, plus
 * a mutable flag that marks it for deletion.
 */
package com.kwai.asuka.gradle.transform.actor

import com.android.build.api.transform.QualifiedContent
import java.io.File

data class FileEntity(
        val relativePath: String,
        val fromName: String,
        val fromPath: String,
        val isJarInput: Boolean,
        val contentTypes: Set<QualifiedContent.ContentType>,
        val scopes: Set<QualifiedContent.Scope>
) {
    val name by lazy {
        File(relativePath).name
    }

    /**
     * This flag is not a constructor property, so data-class equals, hashCode and copy ignore it,
     * and copies start unmarked.
     */
    private var delete = false

    fun delete() {
        delete = true
    }

    val isMarkDeleted:Boolean
        get() = delete

    /**
     * 路径，该字段无意义，请使用[FileEntity.fromName] 或 [FileEntity.fromPath]
     */
    @Deprecated("replaced by fromName and fromPath")
    val from = if (!isJarInput) {
        fromPath
    } else {
        fromName
    }
}
