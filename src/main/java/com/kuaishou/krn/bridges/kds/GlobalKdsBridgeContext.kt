/*
 * Bridge context not bound to any page or container, backed by the application context from
 * KrnInternalManager. Construction registers the event and system bridge modules. It also
 * registers one KdsNativeEventPoster under both the new and the old native-event poster service
 * types, so a lookup of either type reaches the same poster. The other lookups return early with
 * any result PatchProxy supplies other than the PatchProxyResult class marker.
 */
package com.kuaishou.krn.bridges.kds

import android.content.Context

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.bridges.kds.bridges.KdsSystemBridgeModule
import com.kuaishou.krn.bridges.kds.bridges.KdsSystemBridgeModuleImpl
import com.kuaishou.krn.bridges.kds.bridges.KrnEventBridgeModule
import com.kuaishou.krn.bridges.kds.bridges.KrnEventBridgeModuleImpl
import com.kuaishou.krn.bridges.kds.event.KdsNativeEventPoster
import com.kuaishou.krn.model.LaunchModel
import com.kuaishou.krn.page.KrnContainer
import com.kwai.bridge.context.AbsBridgeContext
import com.kwai.bridge.service.extend.NativeEventOldPoster
import com.kwai.bridge.service.extend.NativeEventPoster
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class GlobalKdsBridgeContext : AbsBridgeContext(), KdsBridgeContext {
    init {
        // When applyVoid returns true, all registrations are skipped and this context has none of
        // these modules or services.
        if (!PatchProxy.applyVoid(this, GlobalKdsBridgeContext::class.java, "2")) {
            registerBridgeModule(
                KrnEventBridgeModule::class.java,
                KrnEventBridgeModuleImpl()
            )
            registerBridgeModule(
                KdsSystemBridgeModule::class.java,
                KdsSystemBridgeModuleImpl()
            )
            // 新旧两种事件服务共用同一个 poster 实例
            val poster = KdsNativeEventPoster()
            registerService(NativeEventPoster::class.java, poster)
            registerService(
                NativeEventOldPoster::class.java,
                poster
            )
        }
    }

    override fun getBizId(): String {
        return "kds"
    }

    /**
     * Always null, because this context is not bound to a container.
     */
    override fun getKrnContainer(): KrnContainer? {
        return null
    }

    override fun getContext(): Context {
        val o = PatchProxy.apply(this, GlobalKdsBridgeContext::class.java, "1")
        return if (o != PatchProxyResult::class.java) {
            o as Context
        } else KrnInternalManager.getContext()
    }

    /**
     * The qualified super picks KdsBridgeContext's implementation over AbsBridgeContext's, here
     * and in getLaunchModel.
     */
    override fun getKrnContext(): Any? {
        val o = PatchProxy.apply(this, GlobalKdsBridgeContext::class.java, "3")
        return if (o != PatchProxyResult::class.java) {
            o
        } else super<KdsBridgeContext>.getKrnContext()
    }

    override fun getLaunchModel(): LaunchModel? {
        val o = PatchProxy.apply(this, GlobalKdsBridgeContext::class.java, "4")
        return if (o != PatchProxyResult::class.java) {
            o as LaunchModel?
        } else super<KdsBridgeContext>.getLaunchModel()
    }
}
