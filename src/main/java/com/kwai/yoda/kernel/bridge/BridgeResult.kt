package com.kwai.yoda.kernel.bridge

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * What a bridge hands back to the page: result code (1 is success), an optional message, and the
 * payload that BridgeResultSerializer lifts beside them.
 */
open class BridgeResult @JvmOverloads constructor(
    @JvmField var result: Int = 1,
    @JvmField var message: String? = null,
    @JvmField var data: Any? = null
) {
    companion object {
        /** A result passes through; anything else becomes the payload of a success. */
        @JvmStatic
        fun fromAny(any: Any?): BridgeResult = any as? BridgeResult ?: BridgeResult(data = any)
    }
}
