/*
 * Single-method contract whose cancel reports a Boolean result.
 */
package com.velbeno.image.fresco.wrapper

interface Cancellable {
    fun cancel(): Boolean
}
