/*
 * Builds the set of signature key/value pairs attached to an outgoing request. Subclasses produce
 * the primary sig from the request, and getSignSet chains further values off it: a token signature
 * from sig's value, and, unless the encoded path is whitelisted, sig3 and then xfalcon, which also
 * consumes sig3's value. All hashing and signing is delegated to the injected SigDataEncrypt.
 * Query parameters whose keys contain a configured no-signing segment are dropped before any plain
 * text is built.
 */
package com.velbeno.retrofit.signature

import android.text.TextUtils
import com.velbeno.network.internal.getQueryMap
import java.io.Closeable
import okhttp3.Request

abstract class KwaiSignature(private val dataEncrypt: SigDataEncrypt,
                             private val skippingSigningFilter: SkippingSigningFilter) {

    /**
     * Order matters: the token sign and sig3 both need sig's value, and xfalcon is only attempted
     * inside the sig3 branch because it needs sig3's value, so a whitelisted path yields just sig
     * plus the optional token sign.
     */
    open fun getSignSet(request: Request, tokenSalt: String?): Set<KwaiSign> {
        val signSet = mutableSetOf<KwaiSign>()
        val sig = getSig(request).also { signSet.add(it) }
        getTokenSign(sig.value, tokenSalt)?.let { signSet.add(it) }
        getSig3(sig.value, request.url().encodedPath())?.let {
            signSet.add(it)
            getSigXFalcon(sig.value, request.url().encodedPath(), it.value)?.let { signSet.add(it) }
        }
        return signSet
    }

    abstract fun getSig(request: Request): KwaiSign

    /**
     * Each kept parameter becomes "key=value"; toSet keeps insertion order and merges identical
     * pairs, so a=1, b=2 gives {"a=1", "b=2"}, and that order decides the signed plain text.
     */
    fun getQuerySet(request: Request): Set<String> {
        val queryMap = request.getQueryMap()
                .filter { !shouldSkipSigCalculating(it.key) }
        return queryMap
                .map { entry -> "${entry.key}=${entry.value}" }
                .toSet()
    }

    fun shouldSkipSigCalculating(key: String): Boolean {
        // Only the first segment contained in the key decides; an empty segment never skips
        return !skippingSigningFilter.getKeySegmentsOfNoSigning()
                .firstOrNull { key.contains(it) }
                .isNullOrEmpty()
    }

    /**
     * Joins with no separator, so ["a=1", "b=2"] becomes "a=1b=2".
     */
    fun getPlainTextByList(list: List<String>): String {
        return TextUtils.join("", list)
    }

    /**
     * Returns null when dataEncrypt yields no token signature, and getSignSet then leaves it out.
     */
    fun getTokenSign(sig: String, tokenSalt: String?): KwaiSign? {
        return dataEncrypt.getTokenSignature(sig, tokenSalt)
                ?.let { KwaiSign(KEY_OF_SIG_TOKEN, it) }
    }

    /**
     * The whitelist match is on the whole encoded path string, not a prefix, and a match
     * suppresses sig3.
     */
    fun getSig3(sig1Value: String, path: String): KwaiSign? {
        return if (skippingSigningFilter.getWhitePaths().contains(path)) null
        else KwaiSign(KEY_OF_SIG3, dataEncrypt.getSig3(sig1Value, path))
    }

    fun getSigXFalcon(sig1Value: String, path: String, sig3Value: String): KwaiSign? {
        return if (skippingSigningFilter.getWhitePaths().contains(path)) null
        else KwaiSign(KEY_OF_SIG_XFALCON, dataEncrypt.getSigXFalcon(sig1Value, path, sig3Value))
    }

    /**
     * Swallows any Exception from close, so cleanup in a finally block cannot replace the value
     * already computed.
     */
    fun Closeable.safeClose() {
        try {
            this.close()
        } catch (ignore: Exception) {
        }
    }

    companion object {
        const val KEY_OF_SIG = "sig"
        const val KEY_OF_SIG2 = "sig2"
        const val KEY_OF_SIG3 = "__NS_sig3"
        const val KEY_OF_SIG_TOKEN = "__NStokensig"
        const val KEY_OF_SIG_XFALCON = "__NS_xfalcon"
    }
}
