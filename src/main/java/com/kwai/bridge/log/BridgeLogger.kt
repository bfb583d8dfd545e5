/*
 * Routes bridge log calls at five levels to a replaceable Logger. A logger installed through
 * setLogger takes precedence, and until one is installed each call falls back to the logger held
 * by BridgeCenter's config. When neither exists, the message is silently dropped. Each method
 * first lets PatchProxy handle the call and returns at once if it does.
 */
package com.kwai.bridge.log

import com.kwai.bridge.BridgeCenter
import com.kwai.robust.PatchProxy

object BridgeLogger : Logger {

    /**
     * Set only by setLogger and null until then, which sends every call to the config logger.
     */
    private var mLogger: Logger? = null

    @JvmStatic
    fun setLogger(logger: Logger) {
        if (PatchProxy.applyVoidOneRefs(logger, null, BridgeLogger::class.java, "1")) {
            return
        }
        mLogger = logger
    }

    override fun d(tag: String, msg: String, tr: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, BridgeLogger::class.java, "3")) {
            return
        }
        // The same check-then-delegate shape repeats in e, i, v and w, so a later setLogger call
        // redirects output from the next call on.
        if (mLogger != null) {
            mLogger?.d(tag, msg, tr)
        } else {
            BridgeCenter.config?.logger?.d(tag, msg, tr)
        }
    }

    override fun e(tag: String, msg: String, tr: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, BridgeLogger::class.java, "6")) {
            return
        }
        if (mLogger != null) {
            mLogger?.e(tag, msg, tr)
        } else {
            BridgeCenter.config?.logger?.e(tag, msg, tr)
        }
    }

    override fun i(tag: String, msg: String, tr: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, BridgeLogger::class.java, "4")) {
            return
        }
        if (mLogger != null) {
            mLogger?.i(tag, msg, tr)
        } else {
            BridgeCenter.config?.logger?.i(tag, msg, tr)
        }
    }

    override fun v(tag: String, msg: String, tr: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, BridgeLogger::class.java, "2")) {
            return
        }
        if (mLogger != null) {
            mLogger?.v(tag, msg, tr)
        } else {
            BridgeCenter.config?.logger?.v(tag, msg, tr)
        }
    }

    override fun w(tag: String, msg: String, tr: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, BridgeLogger::class.java, "5")) {
            return
        }
        if (mLogger != null) {
            mLogger?.w(tag, msg, tr)
        } else {
            BridgeCenter.config?.logger?.w(tag, msg, tr)
        }
    }
}
