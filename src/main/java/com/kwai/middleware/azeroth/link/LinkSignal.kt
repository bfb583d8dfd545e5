/*
 * Holds one link message: sub-business, command, uid and an optional byte payload, each defaulting
 * to empty or null. Equality and hashing treat an empty subBiz as MAIN_BIZ and compare payloads by
 * content, not by array identity.
 */
package com.kwai.middleware.azeroth.link

class LinkSignal(
        @JvmField
        val subBiz: String = "",
        @JvmField
        val command: String = "",
        @JvmField
        val uid: String = "",
        @JvmField
        val data: ByteArray? = null
) {

    /**
     * Normalising both sides here lets a signal with subBiz "" equal one with "0" when the other
     * fields match.
     */
    private fun getSubBiz(subBiz: String?): String {
        return if (subBiz == null || subBiz.isEmpty()) {
            MAIN_BIZ
        } else subBiz
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        other as LinkSignal
        return when {
            getSubBiz(subBiz) != getSubBiz(other.subBiz) -> false
            command != other.command -> false
            uid != other.uid -> false
            // Two null payloads count as equal. One null and one present payload are unequal.
            // Otherwise the bytes are compared element by element.
            data != null -> {
                if (other.data == null || !data.contentEquals(other.data)) {
                    false
                } else true
            }
            other.data != null -> false
            else -> true
        }
    }

    /**
     * Hashes the normalised subBiz, as equals does, so "" and "0" give the same hash.
     */
    override fun hashCode(): Int {
        var result = getSubBiz(subBiz).hashCode()
        result = 31 * result + command.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + (data?.contentHashCode() ?: 0)
        return result
    }

    companion object {
        const val MAIN_BIZ = "0"
    }

}
