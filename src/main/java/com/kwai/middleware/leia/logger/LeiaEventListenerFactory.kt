/*
 * Builds one LeiaEventListener per OkHttp call, each with its own cost record, all sharing the
 * factory's current logger.
 */
package com.kwai.middleware.leia.logger

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import okhttp3.Call
import okhttp3.EventListener

open class LeiaEventListenerFactory : EventListener.Factory {

    /**
     * Read at each create call, so a change affects only calls created afterwards.
     */
    var logger: ILeiaLogger? = null

    override fun create(call: Call): EventListener {
        val result = PatchProxy.applyOneRefs(call, this, LeiaEventListenerFactory::class.java, "1")
        // Any result other than the sentinel class is used as the listener instead.
        if (result !== PatchProxyResult::class.java) {
            return result as EventListener
        }
        return LeiaEventListener(logger)
    }
}
