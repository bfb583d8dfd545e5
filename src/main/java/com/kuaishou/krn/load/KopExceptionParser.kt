/*
 * Supplies this exception's message from a fixed string resource.
 */
package com.kuaishou.krn.load

import com.kuaishou.krn.debug.R

object KopExceptionParser {

    fun parseKopException(): CharSequence {
        return resToString(R.string.error_get_bundle)
    }
}
