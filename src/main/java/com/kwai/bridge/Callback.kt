/*
 * Receives a bridge result: a value on success, or a code, message and extra Bundle on error.
 */
package com.kwai.bridge

import android.os.Bundle

interface Callback<in T> {
    companion object {
        val ERROR_USER_INFO = "errorUserInfo"
    }

    fun onSuccess(result: T?)
    fun onError(resultCode: Int, resultMessage: String?, errorUserInfo: Bundle?)
}
