/*
 * Supplies query-key segments excluded from signing and whitelisted paths.
 */
package com.velbeno.retrofit.signature

interface SkippingSigningFilter {
    fun getKeySegmentsOfNoSigning(): Set<String>
    fun getWhitePaths(): Set<String>
}
