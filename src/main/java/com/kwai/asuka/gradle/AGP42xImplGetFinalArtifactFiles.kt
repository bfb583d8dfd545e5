/*
 * Singleton function reference equivalent to FileSystemLocation::getAsFile, turning a Gradle file
 * location into a java.io.File. A non-marker PatchProxy result replaces that file.
 */
package com.kwai.asuka.gradle

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.File
import kotlin.jvm.internal.FunctionReferenceImpl
import org.gradle.api.file.FileSystemLocation

object AGP42xImplGetFinalArtifactFiles : FunctionReferenceImpl(1, FileSystemLocation::class.java,
    "getAsFile", "getAsFile()Ljava/io/File;", 0), (FileSystemLocation) -> File {

  override fun invoke(location: FileSystemLocation): File {
    val proxy = PatchProxy.applyOneRefs(location, this, AGP42xImplGetFinalArtifactFiles::class.java, "1")
    if (proxy != PatchProxyResult::class.java) {
      return proxy as File
    }
    return location.asFile
  }
}
