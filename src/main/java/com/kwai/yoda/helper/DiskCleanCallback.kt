/*
 * Reports a disk clean's outcome: success, or an error with a nullable message.
 */
package com.kwai.yoda.helper

interface DiskCleanCallback {
    fun onSuccess()
    fun onError(msg: String?)
}
