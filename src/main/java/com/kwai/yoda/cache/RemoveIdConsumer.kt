/*
 * Removes the matcher bound to each bridge event's id from YodaXCache.bindMatchers.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.bridge.BridgeEvent

import io.reactivex.functions.Consumer

object RemoveIdConsumer : Consumer<BridgeEvent> {
    override fun accept(message: BridgeEvent) {
        YodaXCache.bindMatchers.remove(message.id)
    }
}
