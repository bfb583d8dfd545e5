/*
 * Callback that receives a nullable string result and a nullable KskError together.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kop.pecan.model.KskError

@Keep
interface ServiceCallback {
    fun onCompleted(result: String?, error: KskError?)
}
