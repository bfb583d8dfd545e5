/*
 * Bound service whose onBind returns a new MainProcessProcessorImpl as its binder on every call.
 * When PatchProxy.applyOneRefs returns anything other than the PatchProxyResult class marker, that
 * value is returned as the binder instead.
 */
package com.kwai.android.register.processor.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.kwai.android.register.processor.impl.MainProcessProcessorImpl
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal class MainProcessorService : Service() {
    override fun onBind(intent: Intent?): IBinder {
        val result = PatchProxy.applyOneRefs(intent, this, MainProcessorService::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as IBinder
        }
        return MainProcessProcessorImpl()
    }
}
