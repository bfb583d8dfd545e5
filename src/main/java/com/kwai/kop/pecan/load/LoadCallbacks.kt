/*
 * Turns one load request into a KskLoadCallback. Each stage start or completion event goes to the
 * optional PecanListener, and the final outcome completes an RxJava Single through its emitter.
 * Stage errors are converted to KskException before they reach the listener, and a null stage
 * error is passed on as null.
 */
package com.kwai.kop.pecan.load

import com.kwai.kop.pecan.PecanListener
import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.model.KskError
import com.kwai.kop.pecan.service.ILoadCallback
import com.kwai.kop.pecan.service.bridge.KskLoadCallback
import io.reactivex.SingleEmitter

/**
 * The listener may be null; then stage events are dropped, and only onSuccess and onError have any
 * effect.
 */
internal fun createLoadCallback(listener: PecanListener?, loadEmitter: SingleEmitter<KskAsset>): KskLoadCallback {
    return KskLoadCallback(object : ILoadCallback {
        override fun onSetupStart() {
            listener?.onStart()
        }

        override fun onSetupCompleted(e: KskError?) {
            listener?.onAbort(e?.toKskException())
        }

        override fun onRequireCheckStart() {
            listener?.onRetry()
        }

        override fun onRequireCheckCompleted(e: KskError?) {
            listener?.onError(e?.toKskException())
        }

        override fun onLoadFromMemoryStart() {
            listener?.onLoadFromMemoryStart()
        }

        override fun onLoadFromMemoryCompleted(e: KskError?) {
            listener?.onStall(e?.toKskException())
        }

        override fun onLoadFromDbStart() {
            listener?.onLoadFromDbStart()
        }

        override fun onLoadFromDbCompleted(e: KskError?) {
            listener?.onResumeError(e?.toKskException())
        }

        override fun onLoadFromAirStart() {
            listener?.onResume()
        }

        override fun onLoadFromAirCompleted(e: KskError?) {
            listener?.onReleaseError(e?.toKskException())
        }

        override fun onRequireStart() {
            listener?.onFinish()
        }

        override fun onRequireCompleted(e: KskError?) {
            listener?.onTimeout(e?.toKskException())
        }

        override fun onAirInterfaceStart() {
            listener?.onCancel()
        }

        override fun onAirInterfaceCompleted(e: KskError?) {
            listener?.onRetryError(e?.toKskException())
        }

        // This completes the Single. RxJava delivers at most one terminal event, so subscribers
        // never see any later onSuccess or onError call.
        override fun onSuccess(asset: KskAsset) {
            loadEmitter.onSuccess(asset)
        }

        // The KskError is converted to a KskException before it reaches subscribers.
        override fun onError(error: KskError) {
            loadEmitter.onError(error.toKskException())
        }
    })
}
