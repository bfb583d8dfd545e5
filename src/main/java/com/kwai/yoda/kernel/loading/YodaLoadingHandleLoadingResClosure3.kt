/*
 * Maps a zip file to the Observable from YodaLoading.unzipFile, so an RxJava chain can continue
 * with it.
 */
package com.kwai.yoda.kernel.loading

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

object YodaLoadingHandleLoadingResClosure3 : Function<File, Observable<File>> {
    override fun apply(file: File): Observable<File> {
        return YodaLoading.unzipFile(file)
    }
}
