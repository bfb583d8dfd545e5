/*
 * Binds to SuicideProcessorService through the base manager and reacts when that service announces
 * its shutdown. getServiceClass tells the base manager which service to bind. Once the binder
 * arrives, onServiceConnected passes suicideCallback to the remote side through
 * registerSuicideCallback. When the remote timer fires, onSuicide unbinds connectionListener from
 * the application context and then calls resetConnectState, logging any failure instead of
 * throwing it back.
 */
package com.kwai.android.register.processor.manager

import android.app.Service
import android.content.ComponentName
import android.os.RemoteException
import com.kwai.android.common.utils.ContextProvider
import com.kwai.android.common.utils.PushLogcat
import com.kwai.android.register.IMultiProcessProcessorInterface
import com.kwai.android.register.ISuicideCallback
import com.kwai.android.register.processor.services.SuicideProcessorService
import com.kwai.robust.PatchProxy

object SuicideProcessProcessorManager : BaseProcessProcessorManager() {

    // Called by the remote service right before it kills its process
    private val suicideCallback = object : ISuicideCallback.Stub() {
        override fun onSuicide() {
            if (PatchProxy.applyVoid(this, javaClass, "1")) {
                return
            }
            try {
                PushLogcat.i(
                    "KwaiPushSDK",
                    "SuicideProcessProcessorManager remote(${getServiceClass().name}) onSuicide called"
                )
                // If unbinding throws, resetConnectState is skipped and the only trace is the
                // error log in the catch below.
                ContextProvider.getContext().unbindService(connectionListener)
                resetConnectState()
            } catch (e: Throwable) {
                PushLogcat.e(
                    "KwaiPushSDK",
                    "SuicideProcessProcessorManager remote(${getServiceClass().name}) onSuicide error!!!",
                    e
                )
            }
        }

    }

    override fun getServiceClass(): Class<out Service> {
        return SuicideProcessorService::class.java
    }

    /**
     * registerSuicideCallback is an AIDL call, so it can raise RemoteException when the service's
     * process is gone.
     */
    @Throws(RemoteException::class)
    override fun onServiceConnected(
        name: ComponentName?,
        processorInterface: IMultiProcessProcessorInterface?
    ) {
        if (PatchProxy.applyVoidTwoRefs(
                name,
                processorInterface,
                this,
                SuicideProcessProcessorManager::class.java,
                "1"
            )
        ) {
            return
        }
        PushLogcat.i(
            "KwaiPushSDK",
            "SuicideProcessProcessorManager remote(${getServiceClass().name}) onServiceConnected called"
        )
        // A null interface skips registration, so this connection will never receive an onSuicide
        // notice.
        processorInterface?.registerSuicideCallback(suicideCallback)
    }
}
