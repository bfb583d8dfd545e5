/*
 * Turns a NotPatchCodeEnum reason into an exception. Its code is the reason's ordinal, and its
 * message is errMsg, suffixed with ":msg" when msg is nonempty.
 */
package com.kwai.yoda.offline.log

class PatchFailError(val errorType: NotPatchCodeEnum, val msg: String = "", cause: Throwable? = null) : Exception(cause) {
    val errorCode = errorType.ordinal
    val errorMsg = if (msg.isEmpty()) errorType.errMsg else "${errorType.errMsg}:$msg"
}
