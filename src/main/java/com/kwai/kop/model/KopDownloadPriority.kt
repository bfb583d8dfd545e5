/*
 * Download priorities from HIGH to LOW, with BundleLoadOptions defaulting to HIGH.
 */
package com.kwai.kop.model

/** download priorities  */
enum class KopDownloadPriority {
    HIGH,
    MIDDLE,
    LOW
}
