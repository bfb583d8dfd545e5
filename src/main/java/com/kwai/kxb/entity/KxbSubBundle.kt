/*
 * A named sub-bundle of a stored bundle, with a mutable install flag and download mode.
 */
package com.kwai.kxb.entity

import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.KxbDir
import java.io.File

class KxbSubBundle {
    val bundle: BundleEntity
    val name: String
    var isInstalled = false
    var downloadMode = 1

    constructor(bundle: BundleEntity, name: String) {
        this.bundle = bundle
        this.name = name
    }

    /**
     * Recomputed on each read from the parent's install path, with an empty string used when that
     * path is null.
     */
    val installDir: File
        get() {
            return KxbDir.getSubInstallDir(
                bundle.installDirPath ?: "",
                name
            )
        }
}
