/*
 * Shows a short toast with a cached instance's bundle id and engine hash code.
 */
package com.kuaishou.krn.instance.cache

import android.widget.Toast
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.instance.KrnReactInstance
import com.kwai.robust.PatchProxy

class ShowRemoveCacheInstanceToastRunnable(private val krnReactInstance: KrnReactInstance): Runnable {
    override fun run() {
        if (PatchProxy.applyVoid(this,ShowRemoveCacheInstanceToastRunnable::class.java, "1")){
            return
        }
        // Toast.makeText needs a thread with a Looper, so run this on one, such as the main
        // thread.
        Toast.makeText(KrnInternalManager.getContext(), "bundleId: ${krnReactInstance.id};engineId: ${krnReactInstance.hashCode()}", Toast.LENGTH_SHORT).show();
    }
}
