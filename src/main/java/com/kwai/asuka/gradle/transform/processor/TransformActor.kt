package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.Status
import com.android.build.api.transform.TransformInvocation
import com.kwai.asuka.gradle.transform.actor.FileEntity
import java.io.InputStream

/**
 * Callbacks for a pre-transform pass that only reads inputs; per library the order is
 * beforePreProcessLibrary, preProcessFile for each file, then afterPreProcessLibrary.
 */
interface TransformActor {

  /**
   * api change
   * use afterPreTransform(invocation) instead
   */
  @Deprecated("API Change", ReplaceWith("afterPreTransform(transformInvocation: TransformInvocation)"))
  fun afterPreTransform() {

  }

  /**
   * Default forwards to the deprecated no-arg overload, so actors that only override the old
   * method still get called.
   */
  fun afterPreTransform(transformInvocation: TransformInvocation) {
    afterPreTransform()
  }

  /**
   * this method is invoked when a library is the process start
   * @param library the process file of library
   */
  fun beforePreProcessLibrary(library: String)


  /**
   * this method is invoked before process one given file
   *
   * @param inputEntity the input entity of this file
   * @param inputStream the origin inputStream from FileEntity's file
   * @param status file's status [com.android.build.api.transform.Status]
   */
  fun preProcessFile(inputEntity: FileEntity, inputStream: InputStream?, status: Status)

  /**
   * this method is invoked when a library is processed over
   * @param library the process file of library
   */
  fun afterPreProcessLibrary(library: String)

  /**
   * api change
   * use beforePreTransform(invocation) instead
   */
  @Deprecated("API Change", ReplaceWith("beforePreTransform(transformInvocation: TransformInvocation)"))
  fun beforePreTransform() {

  }

  /**
   * Default forwards to the deprecated no-arg overload, so older actors overriding only
   * beforePreTransform() keep working.
   */
  fun beforePreTransform(transformInvocation: TransformInvocation) {
    beforePreTransform()
  }
}
