/*
 * Ad-load callback; both methods default to no-ops, so implementers override only what they need.
 */
package com.kwai.theater.framework.core.banner

import com.kwai.theater.framework.core.response.model.AdResultData

interface AdLoadListener {
    fun onResult(data: AdResultData?) {}
    fun onError(code: Int, subCode: Int, msg: String?) {}
}
