/*
 * Singleton function reference matching FileSystemLocation::getAsFile that converts a Gradle file
 * location to a java.io.File. PatchProxy can return a different File first.
 */
package com.kwai.asuka.gradle

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.File
import kotlin.jvm.internal.FunctionReferenceImpl
import org.gradle.api.file.FileSystemLocation

object AGP7ImplGetFinalArtifactFiles : FunctionReferenceImpl(1, FileSystemLocation::class.java,
    "getAsFile", "getAsFile()Ljava/io/File;", 0), (FileSystemLocation) -> File {

  override fun invoke(location: FileSystemLocation): File {
    val proxy = PatchProxy.applyOneRefs(location, this, AGP7ImplGetFinalArtifactFiles::class.java, "1")
    if (proxy != PatchProxyResult::class.java) {
      return proxy as File
    }
    return location.asFile
  }
}
