/*
 * Sends a named event whose payload is already serialized JSON text.
 */
package com.kwai.sdk.wsd.interfaces

interface IEventReporter {
    fun reportEvent(eventName: String, jsonData: String)
}
