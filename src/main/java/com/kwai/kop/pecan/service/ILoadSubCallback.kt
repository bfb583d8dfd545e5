/*
 * Final outcome of a sub-asset load: a KskSubAsset on success or a KskError.
 */
package com.kwai.kop.pecan.service

import androidx.annotation.Keep
import com.kwai.kop.pecan.model.KskError
import com.kwai.kop.pecan.model.KskSubAsset

@Keep
interface ILoadSubCallback {
    fun onSuccess(asset: KskSubAsset)
    fun onError(error: KskError)
}
