/*
 * Wraps one jar file as a transform JarInput of external-library classes; the name, content-type
 * and scope getters each first ask PatchProxy and return its result unless it is
 * PatchProxyResult::class.java.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.JarInput
import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.File

/**
 * The file given here is returned as is by getFile and, unless patched, supplies the input's name.
 */
class AdditionalJarInput(private val file: File) : JarInput {
    override fun getContentTypes()
            : MutableSet<QualifiedContent.ContentType> {
        // Robust hot-patch hook: a patched implementation returns anything but PatchProxyResult.class
        val patchRet = PatchProxy.apply(this, AdditionalJarInput::class.java, "2")
        if (patchRet !== PatchProxyResult::class.java) return patchRet as MutableSet<QualifiedContent.ContentType>
        // A new set is built on each call, so callers that change it alter nothing held here.
        return mutableSetOf(
            QualifiedContent.DefaultContentType.CLASSES as QualifiedContent.ContentType,
        )
    }

    override fun getFile(): File {
        return file
    }

    override fun getName(): String {
        val patchRet = PatchProxy.apply(this, AdditionalJarInput::class.java, "1")
        if (patchRet !== PatchProxyResult::class.java) return patchRet as String
        return file.name
    }

    override fun getScopes()
            : MutableSet<in QualifiedContent.Scope> {
        val patchRet = PatchProxy.apply(this, AdditionalJarInput::class.java, "3")
        if (patchRet !== PatchProxyResult::class.java) return patchRet as MutableSet<in QualifiedContent.Scope>
        return mutableSetOf(
            QualifiedContent.Scope.EXTERNAL_LIBRARIES,
        )
    }

    /**
     * Always ADDED, with no PatchProxy check, unlike the three patchable getters.
     */
    override fun getStatus()
            : Status = Status.ADDED
}
