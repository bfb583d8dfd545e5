/*
 * Records of bridge calls, one subclass for each stage: invoked, succeeded or failed. Each
 * subclass overrides color so a listing can tint its rows by outcome. Only invoke records report
 * isInCount as true. Success and error records can be built straight from a BridgeInvokeContext.
 */
package com.kwai.yoda.kernel.dev

import androidx.annotation.ColorInt
import com.kwai.yoda.kernel.bridge.BridgeInvokeContext

class DevModel {
    open class DebugBridgeRecord(
        @JvmField var namespace: String?,
        @JvmField var command: String?,
        @JvmField var params: String?,
        @JvmField var result: String?
    ) {
        /**
         * Starts as "yoda" for every record, since no subclass sets it.
         */
        @JvmField
        var type: String? = "yoda"

        open val color: Int
            get() = INVOKE_COLOR
        open val isInCount: Boolean
            get() = false
    }

    class SuccessBridgeRecord(namespace: String?, command: String?, params: String?, result: String?) : DebugBridgeRecord(namespace, command, params, result) {
        constructor(context: BridgeInvokeContext, result: String?) : this(context.namespace, context.command, context.params, result)

        override val color: Int
            get() = SUCCESS_COLOR
    }

    /**
     * Passes null as result because the call has not returned yet, and keeps callbackId alongside.
     */
    class InvokeBridgeRecord(namespace: String?, command: String?, params: String?, @JvmField val callbackId: String?) : DebugBridgeRecord(namespace, command, params, null) {

        override val color: Int
            get() = INVOKE_COLOR
        override val isInCount: Boolean
            get() = true
    }

    class ErrorBridgeRecord(namespace: String?, command: String?, params: String?, result: String?) : DebugBridgeRecord(namespace, command, params, result) {
        constructor(context: BridgeInvokeContext, result: String?) : this(context.namespace, context.command, context.params, result)

        override val color: Int
            get() = ERROR_COLOR
    }

    companion object {
        @ColorInt
        private const val ERROR_COLOR = -619632

        private const val INVOKE_COLOR = -0x1

        @ColorInt
        private const val SUCCESS_COLOR = -3473979
    }
}
