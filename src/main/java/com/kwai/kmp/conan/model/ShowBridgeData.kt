/*
 * Bundles the data for a show log event: an optional LogPage, two optional byte payloads,
 * CommonParams and FeedLogCtx. The two ByteArray fields are compared and hashed by content through
 * hand-written equals and hashCode. Both methods cover the same five fields, keeping equal objects
 * at equal hashes.
 */
package com.kwai.kmp.conan.model

import com.kwai.kmp.napi.generator.KNapiBindClass
import com.kwai.kmp.napi.generator.KNapiBindProperty

/**
 * LogShow 的数据结构
 */
@KNapiBindClass
public data class ShowBridgeData(

    @KNapiBindProperty
    var logPage: LogPage? = null,

    @KNapiBindProperty
    var showByteArray: ByteArray? = null,

    @KNapiBindProperty
    var contentWrapperByteArray: ByteArray? = null,

    @KNapiBindProperty
    var commonParams: CommonParams? = null,

    @KNapiBindProperty
    var feedLogCtx: FeedLogCtx? = null
) {
    // Byte arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ShowBridgeData

        // LogPage, CommonParams and FeedLogCtx are compared with their own equals.
        if (logPage != other.logPage) return false
        // Both null counts as equal, and one null as unequal. Otherwise the contents are compared,
        // so separate arrays with identical bytes match.
        if (showByteArray != null) {
            if (other.showByteArray == null) return false
            if (!showByteArray.contentEquals(other.showByteArray)) return false
        } else if (other.showByteArray != null) return false
        if (contentWrapperByteArray != null) {
            if (other.contentWrapperByteArray == null) return false
            if (!contentWrapperByteArray.contentEquals(other.contentWrapperByteArray)) return false
        } else if (other.contentWrapperByteArray != null) return false
        if (commonParams != other.commonParams) return false
        if (feedLogCtx != other.feedLogCtx) return false

        // Reached only when all five fields matched.
        return true
    }

    override fun hashCode(): Int {
        // A null logPage seeds the hash with 0.
        var result = logPage?.hashCode() ?: 0
        // Uses the content hash to stay consistent with the content-based equals.
        result = 31 * result + (showByteArray?.contentHashCode() ?: 0)
        result = 31 * result + (contentWrapperByteArray?.contentHashCode() ?: 0)
        result = 31 * result + (commonParams?.hashCode() ?: 0)
        result = 31 * result + (feedLogCtx?.hashCode() ?: 0)
        return result
    }
}
