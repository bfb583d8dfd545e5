/*
 * Receives progress of an asset load: each stage (air, database, memory, setup, require check, air
 * interface, require) has a start hook and a completion hook carrying a nullable KskError, all
 * defaulting to no-ops.
 */
package com.kwai.kop.pecan.service

import androidx.annotation.Keep
import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.model.KskError

@Keep
interface ILoadCallback {
    fun onLoadFromAirStart() {
    }
    fun onLoadFromAirCompleted(error: KskError?) {
    }
    fun onLoadFromDbStart() {
    }
    fun onLoadFromDbCompleted(error: KskError?) {
    }
    fun onLoadFromMemoryStart() {
    }
    fun onLoadFromMemoryCompleted(error: KskError?) {
    }
    fun onSetupStart() {
    }
    fun onSetupCompleted(error: KskError?) {
    }
    fun onRequireCheckStart() {
    }
    fun onRequireCheckCompleted(error: KskError?) {
    }
    fun onAirInterfaceStart() {
    }
    fun onAirInterfaceCompleted(error: KskError?) {
    }
    fun onRequireStart() {
    }
    fun onRequireCompleted(error: KskError?) {
    }
    /**
     * Only the two final outcomes lack defaults, so every implementer must handle them.
     */
    fun onSuccess(asset: KskAsset)
    fun onError(error: KskError)
}
