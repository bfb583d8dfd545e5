package com.kwai.bridge.exception

import android.os.Bundle

/**
 * bridge invoke 时抛出的异常，该异常会被转义为bridge失败，不会被上报
 */
class BridgeInvokeException(
    val errorCode: Int,
    val errorMessage: String? = null,
    cause: Exception? = null,
    val extra: Bundle? = null
) : RuntimeException(cause)
