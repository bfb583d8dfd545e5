/*
 * Mutable sub-bundle entry whose download mode defaults to ON_DEMAND and whose file starts null.
 */
package com.kwai.kop.model

import java.io.File

class SubBundleInfo {
    var name: String = ""
    var downloadMode: KopSubDownloadMode = KopSubDownloadMode.ON_DEMAND
    var file: File? = null
    var loaded: Boolean = false
}
