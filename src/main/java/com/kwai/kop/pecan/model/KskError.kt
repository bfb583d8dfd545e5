/*
 * Error value carried through load callbacks, which turns into a throwable KskException with the
 * same fields.
 */
package com.kwai.kop.pecan.model

import androidx.annotation.Keep

@Keep
class KskError(
    val code: Int = 0,
    val subCode: Int = 0,
    val message: String = ""
) {
    constructor(code: Int, message: String) : this(code, 0, message)

    fun toKskException(): KskException {
        return KskException(code, subCode, message)
    }

    companion object {
        /**
         * A null error or message gives the text "null" as the message.
         */
        fun from(code: Int, error: Throwable? = null): KskError {
            return KskError(code, error?.message.toString())
        }
    }
}
