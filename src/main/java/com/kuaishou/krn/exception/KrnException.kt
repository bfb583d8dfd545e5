/*
 * Runtime exception whose message adds the cause's message after a comma when both a message and a
 * cause exist.
 */
package com.kuaishou.krn.exception

class KrnException : RuntimeException {

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(cause: Throwable?) : super(cause)

    override val message: String
        get() {
            // Without a cause it returns its own text, or an empty string if there is none.
            return if (super.message == null || cause == null) {
                super.message ?: ""
            } else {
                "${super.message}, ${cause?.message}"
            }
        }
}
