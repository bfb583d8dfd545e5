/*
 * Destroys one KrnReactInstance once the message queue of the thread running this runnable next
 * goes idle.
 */
package com.kuaishou.krn.instance.cache

import android.os.Looper
import com.kuaishou.krn.instance.KrnReactInstance
import com.kuaishou.krn.instance.destroy
import com.kwai.robust.PatchProxy

class RemoveInstanceRunnable(private val reactInstance: KrnReactInstance): Runnable {
    override fun run() {
        if (PatchProxy.applyVoid(this,RemoveInstanceRunnable::class.java, "1")){
            return
        }
        //这里放在空闲的时去清理
        Looper.myQueue().addIdleHandler {
            destroy(reactInstance)
            // Returning false drops the idle handler after one call, so destroy runs only once.
            false
        }
    }
}
