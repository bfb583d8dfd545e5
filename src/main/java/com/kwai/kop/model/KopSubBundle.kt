/*
 * Holds a sub-bundle's name, download mode, install state and install directory.
 */
package com.kwai.kop.model

import java.io.File

class KopSubBundle {
    var name: String = ""
    var downloadMode: KopSubDownloadMode = KopSubDownloadMode.ON_DEMAND
    var isInstalled: Boolean = false
    var installDir: File? = null
}
