/*
 * Singleton image configuration whose two factory methods forward to the optional
 * kwaiImageManagerConfig and whose RGB565 flag comes from KrnManager's init params. Until
 * kwaiImageManagerConfig is set, or when it lacks the relevant factory, the factory methods return
 * null instead of failing. Each override first lets PatchProxy supply a result and returns it when
 * it is not the PatchProxyResult class marker.
 */
package com.kuaishou.krn.bridges.image

import android.view.View

import com.kuaishou.krn.KrnManager
import com.kwai.kds.image.KwaiImageManagerConfig
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import ma.g

import na.a_2

import s6.b_2

object KrnReactImageConfig : g {

    var kwaiImageManagerConfig: KwaiImageManagerConfig? = null

    override fun createControllerListenerFactory(): b_2<*>? {
        val o = PatchProxy.apply(this, KrnReactImageConfig::class.java, "1")
        if (o != PatchProxyResult::class.java) {
            return o as b_2<*>?
        }
        return kwaiImageManagerConfig?.controllerListenerFactory?.createControllerListenerFactory()
    }

    override fun isForceRGB565(): Boolean {
        val o = PatchProxy.apply(this, KrnReactImageConfig::class.java, "2")
        if (o != PatchProxyResult::class.java) {
            return o as Boolean
        }
        return KrnManager.get().krnInitParams.isForceRGB565()
    }

    override fun createCallerContext(view: View?, imageSource: a_2): Any? {
        val o = PatchProxy.applyTwoRefs(view, imageSource, this, KrnReactImageConfig::class.java, "3")
        if (o != PatchProxyResult::class.java) {
            return o
        }
        return kwaiImageManagerConfig?.callerContextFactory?.createCallerContext(view, imageSource)
    }
}
