/*
 * Consumer that accepts any value, null included, and ignores it.
 */
package com.kwai.yoda.hybrid

import io.reactivex.functions.Consumer

object AppConfigHandlerSubscribeLogErrorClosure : Consumer<Any>{
    override fun accept(t: Any?) {
        // nothing to do
    }
}
