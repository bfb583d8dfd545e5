/*
 * Wraps a single file as a transform JarInput that always reports itself as newly added class
 * content from the project scope, whatever the file's real state, so the file can go through code
 * that expects a jar input.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.JarInput
import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import com.google.common.collect.Sets
import java.io.File

class FileJarInput(private val file: File) :JarInput {

    override fun getContentTypes(): Set<QualifiedContent.ContentType> {
        return Sets.newHashSet(QualifiedContent.DefaultContentType.CLASSES)
    }

    override fun getName(): String {
        return file.name
    }

    override fun getFile(): File {
        return file
    }

    /**
     * The status is fixed to ADDED, so any status check treats this file as new input.
     */
    override fun getStatus(): Status {
        return Status.ADDED
    }

    override fun getScopes(): MutableSet<in QualifiedContent.Scope> {
        return Sets.newHashSet(QualifiedContent.Scope.PROJECT)
    }
}
