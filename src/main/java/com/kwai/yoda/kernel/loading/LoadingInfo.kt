/*
 * Source-retained annotation that groups the loading status strings DOWNLOADED, DOWNLOADING and
 * NONE.
 */
package com.kwai.yoda.kernel.loading

class LoadingInfo {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Status {
        companion object {
            const val DOWNLOADED = "DOWNLOADED"
            const val DOWNLOADING = "DOWNLOADING"
            const val NONE = "NONE"
        }
    }


}
