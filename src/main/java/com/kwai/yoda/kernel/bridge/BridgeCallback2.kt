/*
 * Declares a callback that takes no arguments and returns nothing.
 */
package com.kwai.yoda.kernel.bridge

interface BridgeCallback2 {
    fun invoke()
}
