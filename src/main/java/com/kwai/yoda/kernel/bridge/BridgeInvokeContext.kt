/*
 * Holds the namespace, command, raw params string and callback id of one bridge call, plus a flag
 * for a global callback; every field is public and mutable.
 */
package com.kwai.yoda.kernel.bridge

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.jvm.JvmField

class BridgeInvokeContext {

    @JvmField
    var useGlobalCallback = false

    @JvmField
    var namespace: String? = null

    @JvmField
    var command: String? = null

    @JvmField
    var params: String? = null

    @JvmField
    var callbackId: String? = null

    constructor()

    constructor(namespace: String?, command: String?, params: String?, callbackId: String?) {
        this.namespace = namespace
        this.command = command
        this.params = params
        this.callbackId = callbackId
    }

    /**
     * Sets the flag on this same instance and returns it, so it can be chained after a
     * constructor; nothing here sets it back to false.
     */
    fun asGlobalCallback(): BridgeInvokeContext {
        this.useGlobalCallback = true
        return this
    }

    override fun toString(): String {
        return "[namespace: $namespace - command: $command - callbackId: $callbackId]"
    }

    @Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class BatchBridgeType {

        companion object {

            const val TYPE_YODA = "yoda"

            const val TYPE_BRIDGE_CENTER = "bridgecenter"
        }
    }
}
