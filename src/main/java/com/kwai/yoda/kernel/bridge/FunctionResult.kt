/*
 * Result of a bridge call: a result code, an optional message and an optional payload. The success
 * factories always set result to 1, and the error factory keeps the caller's code.
 */
package com.kwai.yoda.kernel.bridge

import com.kwai.middleware.leia.response.EmptyResponse
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * @desc Bridge Base Function Result
 */
open class FunctionResult {

    @JvmField
    var data: Any? = null

    @JvmField
    var result: Int = 0

    @JvmField
    var message: String? = null

    constructor()

    constructor(result: Int, message: String?) {
        this.result = result
        this.message = message
    }

    companion object {

        @JvmStatic
        fun createErrorResult(result: Int, message: String?): FunctionResult {
            return FunctionResult().apply {
                this.result = result
                this.message = message
            }
        }

        @JvmStatic
        fun createSuccessResult(data: Any?): FunctionResult {
            return FunctionResult().apply {
                this.result = 1
                // An EmptyResponse marks a call with nothing to return (BaseBridgeFunction puts
                // one in place of null), so data stays null rather than holding that marker.
                if (data !is EmptyResponse) {
                    this.data = data
                }
            }
        }

        @JvmStatic
        fun createSuccessResult(): FunctionResult {
            return FunctionResult().apply { this.result = 1 }
        }
    }
}
