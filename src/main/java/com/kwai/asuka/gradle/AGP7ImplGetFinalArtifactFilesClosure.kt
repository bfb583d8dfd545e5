/*
 * Singleton function reference equivalent to FileSystemLocation::getAsFile, usable wherever a
 * (FileSystemLocation) -> File is expected.
 */
package com.kwai.asuka.gradle

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import java.io.File

import kotlin.jvm.internal.FunctionReferenceImpl

import org.gradle.api.file.FileSystemLocation

/**
 * FileSystemLocation::getAsFile 的函数引用
 */
object AGP7ImplGetFinalArtifactFilesClosure : FunctionReferenceImpl(1 , FileSystemLocation::class.java,  "getAsFile",  "getAsFile()Ljava/io/File;",  0), (FileSystemLocation) -> File {
    override fun invoke(location: FileSystemLocation): File {
        // A PatchProxy value other than the PatchProxyResult class object is cast to File and
        // returned in place of location.asFile.
        val obj = PatchProxy.applyOneRefs(location, this, AGP7ImplGetFinalArtifactFilesClosure::class.java, "1")
        if (obj != PatchProxyResult::class.java) {
            return obj as File
        }
        return location.asFile
    }
}
