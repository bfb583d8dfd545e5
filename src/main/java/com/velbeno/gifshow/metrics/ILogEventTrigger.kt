/*
 * Sink for nano protobuf log events, which MetricManager.init hands to MetricTrigger.
 */
package com.velbeno.gifshow.metrics

import com.google.protobuf.nano.MessageNano

interface ILogEventTrigger {
    fun addLogEvent(messageNano: MessageNano)
}
