/*
 * Declares a single logging call that takes an integer level and a message.
 */
package com.kwai.kop.pecan.service

interface LogService {
    fun log(level: Int, msg: String)
}
