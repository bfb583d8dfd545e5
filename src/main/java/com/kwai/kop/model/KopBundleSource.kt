package com.kwai.kop.model

/**
 * bundle source from
 */
enum class KopBundleSource {
    /**
     * Ordinal follows declaration order, so new constants belong before UNKNOWN.
     */
    PRESET,
    REMOTE,
    UNKNOWN
}
