/*
 * Pairs a BundleEntity with a name. The file is recomputed on each access and treats a null path
 * as empty.
 */
package com.kwai.kxb.entity

import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.BundlePaths
import java.io.File

class BundleHolder(val bundle: BundleEntity, val name: String) {
    var count = 1
    var loaded = false
    val file: File
        get() = BundlePaths.bundleFile(bundle.path?:"", name)
}
