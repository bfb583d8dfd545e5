/*
 * Holds one account's uid, service token and security string in mutable fields, and gives it
 * equality and hashing over all three.
 */
package com.kwai.middleware.azeroth.link

data class LinkAccount (
        @JvmField
        var uid: String,
        @JvmField
        var serviceToken: String,
        @JvmField
        var security: String
) {
    /**
     * Returns false for null or any other runtime class, then compares the three strings in order
     * and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        other as LinkAccount
        return when {
            uid != other.uid -> false
            serviceToken != other.serviceToken -> false
            security != other.security -> false
            else -> true
        }
    }

    /**
     * Equal accounts hash alike, but changing a field after storing the account in a hash set or
     * map changes its hash.
     */
    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + serviceToken.hashCode()
        result = 31 * result + security.hashCode()
        return result
    }

    override fun toString(): String {
        return "[Pigeon Account] uid:$uid token:$serviceToken security:$security"
    }

}
