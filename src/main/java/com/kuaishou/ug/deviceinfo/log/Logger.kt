/*
 * Logging contract with three levels, each taking a tag and a nullable message.
 */
package com.kuaishou.ug.deviceinfo.log

interface Logger {
    fun info(tag: String, message: String?)
    fun warning(tag: String, message: String?)
    fun report(tag: String, message: String?)
}
