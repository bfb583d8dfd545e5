package com.kwai.kmp.sdk.service.commerciallog

/**
 * The business a KMP commercial report belongs to. The app's reporter turns [value] into the
 * commercial logger's own BusinessType with valueOf, so each value is that enum's constant name.
 */
enum class BusinessType(val value: String) {
    AD_FEED("AD_FEED"),
    OTHER("OTHER")
}
