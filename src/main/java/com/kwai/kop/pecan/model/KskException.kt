/*
 * Throwable form of KskError; code 3, subCode 0 and msg "x" give the message "3_0: x".
 */
package com.kwai.kop.pecan.model

class KskException(
    val code: Int = 0,
    val subCode: Int = 0,
    val msg: String = ""
) : RuntimeException("${code}_$subCode: $msg")
