/*
 * Writes a message at an integer log level.
 */
package com.kwai.kop.pecan.service

interface ILogService {
    fun log(
        level: Int,
        msg: String
    )
}
