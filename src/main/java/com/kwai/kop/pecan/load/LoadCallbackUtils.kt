/*
 * Builds a KskLoadCallback that connects a loader's ILoadCallback events to an RxJava Single and
 * an optional tracking listener. Only the final result, success or error, reaches the emitter.
 * Each stage's start and completion event is passed to the listener, with any KskError converted
 * to a KskException. Stage names are mapped across: Air becomes network, AirInterface becomes
 * update interface, Require becomes download, and Setup becomes install.
 */
package com.kwai.kop.pecan.load

import com.kwai.kop.pecan.KskLoadTrackListener
import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.model.KskError
import com.kwai.kop.pecan.service.ILoadCallback
import com.kwai.kop.pecan.service.bridge.KskLoadCallback
import io.reactivex.SingleEmitter

/**
 * If the listener is null, every stage event is dropped and only onSuccess and onError have any
 * effect.
 */
internal fun createLoadCallback(
    loadTrackListener: KskLoadTrackListener?,
    loadEmitter: SingleEmitter<KskAsset>
): KskLoadCallback = KskLoadCallback(object : ILoadCallback {
    override fun onSuccess(asset: KskAsset) {
        loadEmitter.onSuccess(asset)
    }

    override fun onError(e: KskError) {
        // Single needs a Throwable, so the error is converted, keeping its code, subCode and
        // message.
        loadEmitter.onError(e.toKskException())
    }

    override fun onLoadFromMemoryStart() {
        loadTrackListener?.onLoadFromMemoryStart()
    }

    override fun onLoadFromMemoryCompleted(e: KskError?) {
        // A null error is passed on as null rather than turned into an exception.
        loadTrackListener?.onLoadFromMemoryCompleted(e?.toKskException())
    }

    override fun onLoadFromDbStart() {
        loadTrackListener?.onLoadFromDbStart()
    }

    override fun onLoadFromDbCompleted(e: KskError?) {
        loadTrackListener?.onLoadFromDbCompleted(e?.toKskException())
    }

    override fun onLoadFromAirStart() {
        loadTrackListener?.onLoadFromNetworkStart()
    }

    override fun onLoadFromAirCompleted(e: KskError?) {
        loadTrackListener?.onLoadFromNetworkCompleted(e?.toKskException())
    }

    override fun onAirInterfaceStart() {
        loadTrackListener?.onUpdateInterfaceStart()
    }

    override fun onAirInterfaceCompleted(e: KskError?) {
        loadTrackListener?.onUpdateInterfaceCompleted(e?.toKskException())
    }

    override fun onRequireStart() {
        loadTrackListener?.onDownloadStart()
    }

    override fun onRequireCompleted(e: KskError?) {
        loadTrackListener?.onDownloadCompleted(e?.toKskException())
    }

    override fun onRequireCheckStart() {
        loadTrackListener?.onDownloadCheckStart()
    }

    override fun onRequireCheckCompleted(e: KskError?) {
        loadTrackListener?.onDownloadCheckCompleted(e?.toKskException())
    }

    override fun onSetupStart() {
        loadTrackListener?.onInstallStart()
    }

    override fun onSetupCompleted(e: KskError?) {
        loadTrackListener?.onInstallCompleted(e?.toKskException())
    }
})
