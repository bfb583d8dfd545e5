/*
 * Accepts any value, including null, and does nothing with it.
 */
package com.kwai.yoda.hybrid

import io.reactivex.functions.Consumer

object SilentConsumer : Consumer<Any?> {
    override fun accept(t: Any?) {
    }
}
