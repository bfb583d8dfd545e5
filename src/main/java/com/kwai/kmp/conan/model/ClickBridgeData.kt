/*
 * Holds optional click-related data bound through the KNapi annotations, with every field
 * defaulting to null. The equals and hashCode methods are written by hand so that equal instances
 * also get equal hashes.
 */
package com.kwai.kmp.conan.model

import com.kwai.kmp.napi.generator.KNapiBindClass
import com.kwai.kmp.napi.generator.KNapiBindProperty

@KNapiBindClass
data class ClickBridgeData(
    @KNapiBindProperty val logPage: LogPage? = null,
    @KNapiBindProperty val clickByteArray: ByteArray? = null,
    @KNapiBindProperty val contentWrapperByteArray: ByteArray? = null,
    @KNapiBindProperty val commonParams: CommonParams? = null,
    @KNapiBindProperty val feedLogCtx: FeedLogCtx? = null
) {
    // Byte arrays are compared and hashed by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This also handles a null other, whose javaClass is null, so the result is false.
        if (javaClass != other?.javaClass) return false

        other as ClickBridgeData

        if (logPage != other.logPage) return false
        // Two null arrays match; a null and a non-null array never do.
        if (clickByteArray != null) {
            if (other.clickByteArray == null) return false
            if (!clickByteArray.contentEquals(other.clickByteArray)) return false
        } else if (other.clickByteArray != null) return false
        if (contentWrapperByteArray != null) {
            if (other.contentWrapperByteArray == null) return false
            if (!contentWrapperByteArray.contentEquals(other.contentWrapperByteArray)) return false
        } else if (other.contentWrapperByteArray != null) return false
        if (commonParams != other.commonParams) return false
        if (feedLogCtx != other.feedLogCtx) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from logPage and folds in each field with a factor of 31, counting null as 0; for
        // example, all fields null give 0, and only clickByteArray set with content hash h gives
        // 29791*h, wrapping on Int overflow.
        var result = logPage?.hashCode() ?: 0
        result = 31 * result + (clickByteArray?.contentHashCode() ?: 0)
        result = 31 * result + (contentWrapperByteArray?.contentHashCode() ?: 0)
        result = 31 * result + (commonParams?.hashCode() ?: 0)
        result = 31 * result + (feedLogCtx?.hashCode() ?: 0)
        return result
    }
}
