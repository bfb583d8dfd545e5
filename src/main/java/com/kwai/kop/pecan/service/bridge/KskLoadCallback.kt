/*
 * Wraps an ILoadCallback and forwards each load-lifecycle event to it unchanged. Setup, require
 * check, require, and loading from memory, database and the air interface each have a start and a
 * completed event, followed by a final onSuccess or onError. Each method first calls PatchProxy
 * with its own string id, from one to sixteen, and if that call returns true the event is consumed
 * and the wrapped callback is not told. Completed events take a nullable KskError and pass it
 * through as it is, while onError always carries one. The wrapper keeps no state and imposes no
 * order of its own, so events reach the wrapped callback in whatever order the caller fires them.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.model.KskError
import com.kwai.kop.pecan.service.ILoadCallback
import com.kwai.robust.PatchProxy

@Keep
internal class KskLoadCallback(
        private val loadCallback: ILoadCallback
) : ILoadCallback {
    override fun onAirInterfaceCompleted(error: KskError?) {
        // A null error on a completed event is forwarded as null; the wrapper does not itself
        // check whether the step failed.
        if (PatchProxy.applyVoidOneRefs(error, this, KskLoadCallback::class.java, "1")) {
            return
        }
        loadCallback.onAirInterfaceCompleted(error)
    }

    override fun onAirInterfaceStart() {
        // Start events carry no data, so the patch check receives only this instance.
        if (PatchProxy.applyVoid(this, KskLoadCallback::class.java, "2")) {
            return
        }
        loadCallback.onAirInterfaceStart()
    }

    override fun onError(error: KskError) {
        if (PatchProxy.applyVoidOneRefs(error, this, KskLoadCallback::class.java, "3")) {
            return
        }
        loadCallback.onError(error)
    }

    override fun onLoadFromAirCompleted(error: KskError?) {
        if (PatchProxy.applyVoidOneRefs(error, this, KskLoadCallback::class.java, "4")) {
            return
        }
        loadCallback.onLoadFromAirCompleted(error)
    }

    override fun onLoadFromAirStart() {
        if (PatchProxy.applyVoid(this, KskLoadCallback::class.java, "5")) {
            return
        }
        loadCallback.onLoadFromAirStart()
    }

    override fun onLoadFromDbCompleted(error: KskError?) {
        if (PatchProxy.applyVoidOneRefs(error, this, KskLoadCallback::class.java, "6")) {
            return
        }
        loadCallback.onLoadFromDbCompleted(error)
    }

    override fun onLoadFromDbStart() {
        if (PatchProxy.applyVoid(this, KskLoadCallback::class.java, "7")) {
            return
        }
        loadCallback.onLoadFromDbStart()
    }

    override fun onLoadFromMemoryCompleted(error: KskError?) {
        if (PatchProxy.applyVoidOneRefs(error, this, KskLoadCallback::class.java, "8")) {
            return
        }
        loadCallback.onLoadFromMemoryCompleted(error)
    }

    override fun onLoadFromMemoryStart() {
        if (PatchProxy.applyVoid(this, KskLoadCallback::class.java, "9")) {
            return
        }
        loadCallback.onLoadFromMemoryStart()
    }

    override fun onRequireCheckCompleted(error: KskError?) {
        if (PatchProxy.applyVoidOneRefs(error, this, KskLoadCallback::class.java, "10")) {
            return
        }
        loadCallback.onRequireCheckCompleted(error)
    }

    override fun onRequireCheckStart() {
        if (PatchProxy.applyVoid(this, KskLoadCallback::class.java, "11")) {
            return
        }
        loadCallback.onRequireCheckStart()
    }

    override fun onRequireCompleted(error: KskError?) {
        if (PatchProxy.applyVoidOneRefs(error, this, KskLoadCallback::class.java, "12")) {
            return
        }
        loadCallback.onRequireCompleted(error)
    }

    override fun onRequireStart() {
        if (PatchProxy.applyVoid(this, KskLoadCallback::class.java, "13")) {
            return
        }
        loadCallback.onRequireStart()
    }

    override fun onSetupCompleted(error: KskError?) {
        if (PatchProxy.applyVoidOneRefs(error, this, KskLoadCallback::class.java, "14")) {
            return
        }
        loadCallback.onSetupCompleted(error)
    }

    override fun onSetupStart() {
        if (PatchProxy.applyVoid(this, KskLoadCallback::class.java, "15")) {
            return
        }
        loadCallback.onSetupStart()
    }

    override fun onSuccess(asset: KskAsset) {
        // onSuccess is the only event here that carries the loaded KskAsset.
        if (PatchProxy.applyVoidOneRefs(asset, this, KskLoadCallback::class.java, "16")) {
            return
        }
        loadCallback.onSuccess(asset)
    }
}
