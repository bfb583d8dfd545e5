/*
 * Sends a named event with a string value through the host's reporting.
 */
package com.kwai.kop.services

/**
 * 事件上报能力
 */
interface EventReporter {

    fun logEvent(eventName: String, eventValue: String)
}
