/*
 * Signals a failed badge update, optionally wrapping its cause.
 */
package com.velbeno.gifshow.push.badge

class ShortcutBadgeException : Exception {

    constructor(message: String?, exception: Exception? = null) : super(message, exception)

}
