/*
 * Wraps a fixed report type string, with OTHER as a shared default.
 */
package com.kwai.kmp.sdk.service.commerciallog

/**
 * 上报日志类型Type : 写死的上报type. for 打底日志上报
 */
class RType {
    val value: String

    constructor(value: String) {
        this.value = value
    }

    companion object {
        val OTHER: RType = RType("OTHER")
    }
}
