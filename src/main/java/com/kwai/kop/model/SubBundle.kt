/*
 * Holds mutable sub-bundle state, which starts with an empty name, on-demand download, no file and
 * not installed.
 */
package com.kwai.kop.model

import java.io.File

class SubBundle {
    var name = ""
    var downloadMode = KopSubDownloadMode.ON_DEMAND
    var file: File? = null
    var installed = false
}
