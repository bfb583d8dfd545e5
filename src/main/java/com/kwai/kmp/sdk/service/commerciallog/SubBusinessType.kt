package com.kwai.kmp.sdk.service.commerciallog

/**
 * The second-level business of a KMP commercial report; [value] is the commercial logger's
 * SubBusinessType constant name, as for [BusinessType].
 */
enum class SubBusinessType(val value: String) {
    OTHER("OTHER")
}
