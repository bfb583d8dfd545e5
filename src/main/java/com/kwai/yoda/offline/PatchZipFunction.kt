/*
 * Applies a downloaded patch by picking the V2 or legacy routine from the closure's useV2Patch
 * flag. The File argument is ignored and only parent.info is passed on.
 */
package com.kwai.yoda.offline

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

internal class PatchZipFunction(private val parent: OfflinePackageHandlerNewHandleRequestInfoClosure) :
        Function<File, Observable<*>> {
    override fun apply(it: File): Observable<*> {
        return if (parent.useV2Patch) {
            parent.handler.patchPackageZipV2(parent.info)
        } else {
            parent.handler.patchPackageZip(parent.info)
        }
    }
}
