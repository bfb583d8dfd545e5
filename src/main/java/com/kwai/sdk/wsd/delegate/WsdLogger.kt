/*
 * Writes log lines under a tag suffixed with WhiteScreenDetector, forwarding them to an optional
 * IWsdLogger or else to android.util.Log.
 */
package com.kwai.sdk.wsd.delegate

import android.util.Log

import com.kwai.sdk.wsd.interfaces.IWsdLogger

class WsdLogger(private val delegate: IWsdLogger? = null) : IWsdLogger {
    companion object {
        private const val TAG = "WhiteScreenDetector"
    }

    private fun prefixTag(tag: String?): String {
        // A null or empty tag becomes just TAG, while "Main" becomes "Main#WhiteScreenDetector".
        if (tag.isNullOrEmpty()) {
            return TAG
        }
        return "$tag#$TAG"
    }

    override fun e(tag: String?, msg: String, e: Throwable?) {
        delegate?.e(prefixTag(tag), msg, e) ?: Log.e(prefixTag(tag), msg, e)
    }

    override fun i(tag: String?, msg: String, e: Throwable?) {
        // Without a delegate, info logs fold the throwable's localized message into the text
        // instead of passing the throwable, so no stack trace is printed.
        delegate?.i(prefixTag(tag), msg, e) ?: Log.i(prefixTag(tag), "$msg throwable: ${e?.localizedMessage}")
    }

    override fun w(tag: String?, msg: String, e: Throwable?) {
        delegate?.w(prefixTag(tag), msg, e) ?: Log.w(prefixTag(tag), msg, e)
    }
}
