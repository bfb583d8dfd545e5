/*
 * On each file it receives, calls YodaLoading.updateOnHandleSuccess for the captured resource info
 * and ignores the file itself.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.yoda.kernel.store.db.loading.LoadingResInfoDB
import io.reactivex.functions.Consumer
import java.io.File

class YodaLoadingHandleLoadingResClosure4(private val resInfo: LoadingResInfoDB) : Consumer<File> {
    override fun accept(file: File) {
        YodaLoading.updateOnHandleSuccess(resInfo)
    }
}
