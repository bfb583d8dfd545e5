/*
 * Stateless RxJava mapping function that turns a downloaded zip File into the Observable that
 * YodaLoading.unzipFile returns.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

internal object HandleLoadingResUnzip: Function<File, Observable<File>> {
    override fun apply(t: File): Observable<File> {
        // A Robust hot patch may take over this method.
        val result = PatchProxy.applyOneRefs(t, this, HandleLoadingResUnzip::class.java, "1")
        // When no patch handled the call, PatchProxy returns the PatchProxyResult class object as
        // a marker; any other value is the patch's own result.
        if (result != PatchProxyResult::class.java) {
            return result as Observable<File>
        } else {
            return YodaLoading.unzipFile(t)
        }
    }
}
