/*
 * Second flatMap stage of PackageFetchFunction's pipeline: it ignores the incoming File and picks
 * the next download from the shared PackageFetchFunction's isPatch flag. When the flag is true it
 * downloads the patch package, and otherwise the full package.
 */
package com.kwai.yoda.offline

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

class FileResultFunction(private val packageFetch: PackageFetchFunction) : Function<File, Observable<out Any>> {
  override fun apply(file: File): Observable<out Any> {
    return if (packageFetch.isPatch) {
      OfflinePackageHandler.downloadPatchPackage(packageFetch.handler, packageFetch.requestInfo)
    } else {
      OfflinePackageHandler.downloadFullPackage(packageFetch.handler, packageFetch.requestInfo)
    }
  }
}
