/*
 * Holds a named bundle along with its enabled flag and retain count.
 */
package com.kwai.kxb.entity

import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.BundleFileUtils
import java.io.File

class BundleRecord (
    val bundle: BundleEntity,
    val name: String
) {
    var enabled: Boolean = false

    var retainCount: Int = 1

    val installDir: File
        get() {
            // Recomputed on each read; a null install path is passed on as an empty string.
            return BundleFileUtils.resolveInstallDir(bundle.installDirPath?:"", name)
        }

}
