/*
 * Callback with one no-argument notification that some operation is done.
 */
package com.kwai.yoda.bridge

interface SimpleCallback {
    fun onDone()
}
