/*
 * Constructor takes the values reported for one bundle update: ids, page count, error details and
 * outcome flags.
 */
package com.kwai.kxb.update.log

class LogParams(bizType: String,
                bundleId: String,
                pageCount: Int,
                errorCode: Int?,
                errorMessage: String?,
                preload: Boolean,
                fromCache: Boolean,
                success: Boolean)
