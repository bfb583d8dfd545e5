/*
 * Declares reporting of a named stat event with a string value.
 */
package com.kwai.kop.pecan.service

interface StatService {
    fun reportStat(eventName: String, eventValue: String)
}
