/*
 * Carries the page data that the tracking log collects: a scene string, optional name and suffix
 * strings, five optional serialized byte payloads, shared CommonParams and a flag. As a plain data
 * class it would compare and hash the ByteArray properties by reference. So equals and hashCode
 * are written by hand to use array contents. Both methods cover the same ten properties, so equal
 * instances always hash equally and can serve as map keys or set entries.
 */
package com.kwai.kmp.conan.model

import com.kwai.kmp.napi.generator.KNapiBindClass
import com.kwai.kmp.napi.generator.KNapiBindProperty

/**
 * 埋点要采集的页面数据
 */
@KNapiBindClass
public data class LogPageBridgeData(

    @KNapiBindProperty
    var scene: String = "",

    @KNapiBindProperty
    var extraName: String? = null,

    @KNapiBindProperty
    var topPageSuffix: String? = null,

    @KNapiBindProperty
    var showEventByteArray: ByteArray? = null,

    @KNapiBindProperty
    var contentWrapperByteArray: ByteArray? = null,

    @KNapiBindProperty
    var entryExpTagTransByteArray: ByteArray? = null,

    @KNapiBindProperty
    var expTagTransByteArray: ByteArray? = null,

    @KNapiBindProperty
    var contentPackageOnLeaveByteArray: ByteArray? = null,

    @KNapiBindProperty
    var commonParams: CommonParams? = null,

    @KNapiBindProperty
    var isLogMpPage: Boolean = false

) {
    // Byte arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        // A quick exit when both references point to the same instance, before any field is
        // compared.
        if (this === other) return true
        // Rejects null and any object whose runtime class differs, so the cast below cannot fail.
        if (javaClass != other?.javaClass) return false

        other as LogPageBridgeData

        // Nullable strings compare with equals, and two nulls count as equal.
        if (scene != other.scene) return false
        if (extraName != other.extraName) return false
        if (topPageSuffix != other.topPageSuffix) return false
        // Each array block follows the same rule. Two nulls are equal, and exactly one null is
        // unequal. Otherwise the arrays are compared element by element, so two distinct arrays
        // both holding [1, 2] match.
        if (showEventByteArray != null) {
            if (other.showEventByteArray == null) return false
            if (!showEventByteArray.contentEquals(other.showEventByteArray)) return false
        } else if (other.showEventByteArray != null) return false
        if (contentWrapperByteArray != null) {
            if (other.contentWrapperByteArray == null) return false
            if (!contentWrapperByteArray.contentEquals(other.contentWrapperByteArray)) return false
        } else if (other.contentWrapperByteArray != null) return false
        if (entryExpTagTransByteArray != null) {
            if (other.entryExpTagTransByteArray == null) return false
            if (!entryExpTagTransByteArray.contentEquals(other.entryExpTagTransByteArray)) return false
        } else if (other.entryExpTagTransByteArray != null) return false
        if (expTagTransByteArray != null) {
            if (other.expTagTransByteArray == null) return false
            if (!expTagTransByteArray.contentEquals(other.expTagTransByteArray)) return false
        } else if (other.expTagTransByteArray != null) return false
        if (contentPackageOnLeaveByteArray != null) {
            if (other.contentPackageOnLeaveByteArray == null) return false
            if (!contentPackageOnLeaveByteArray.contentEquals(other.contentPackageOnLeaveByteArray)) return false
        } else if (other.contentPackageOnLeaveByteArray != null) return false
        // Equality here depends on CommonParams' own equals.
        if (commonParams != other.commonParams) return false
        return isLogMpPage == other.isLogMpPage
    }

    override fun hashCode(): Int {
        // Starts from scene and, for each next field, multiplies by 31 before adding that field's
        // hash, with null contributing 0. Arrays use contentHashCode, so two distinct arrays
        // holding the same bytes give the same value, as equals requires.
        var result = scene.hashCode()
        result = 31 * result + (extraName?.hashCode() ?: 0)
        result = 31 * result + (topPageSuffix?.hashCode() ?: 0)
        result = 31 * result + (showEventByteArray?.contentHashCode() ?: 0)
        result = 31 * result + (contentWrapperByteArray?.contentHashCode() ?: 0)
        result = 31 * result + (entryExpTagTransByteArray?.contentHashCode() ?: 0)
        result = 31 * result + (expTagTransByteArray?.contentHashCode() ?: 0)
        result = 31 * result + (contentPackageOnLeaveByteArray?.contentHashCode() ?: 0)
        result = 31 * result + (commonParams?.hashCode() ?: 0)
        // On the JVM a Boolean hashes to 1231 for true and 1237 for false.
        result = 31 * result + isLogMpPage.hashCode()
        return result
    }
}
