/*
 * RxJava predicate whose result depends only on whether the file given at construction exists, not
 * on the BundleEntity tested.
 */
package com.kwai.kxb

import com.kwai.kxb.storage.BundleEntity
import io.reactivex.functions.Predicate
import java.io.File

class FileExistsFilter(private val file: File) : Predicate<BundleEntity> {
    @Throws(Exception::class)
    override fun test(it: BundleEntity): Boolean {
        return file.exists()
    }
}
