package com.kwai.kop.model

/**
 * bundle cache type
 */
enum class KopBundleCacheType {
    /**
     * Enum order gives ordinal; reordering changes any persisted or compared ordinal values.
     */
    MEMORY,
    DISK,
    AIR,
    UNKNOWN
}
