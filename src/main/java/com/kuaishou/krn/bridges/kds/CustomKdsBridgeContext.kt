/*
 * Bridge context tied to the single KrnContainer given at construction, so bridge methods can
 * reach that container, its activity and its launch model. The context, page source, KrnContext
 * and launch model lookups first let PatchProxy supply a result; the container and business id are
 * returned directly.
 */
package com.kuaishou.krn.bridges.kds

import android.content.Context

import com.kuaishou.krn.model.LaunchModel
import com.kuaishou.krn.page.KrnContainer
import com.kwai.bridge.context.AbsBridgeContext
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 支持 Bridge 方法中获取 KrnContainer
 */
open class CustomKdsBridgeContext(private val krnContainer: KrnContainer) :
    AbsBridgeContext(), KdsBridgeContext {


    override fun getContext(): Context? {
        val o = PatchProxy.apply(this, CustomKdsBridgeContext::class.java, "1")
        return if (o != PatchProxyResult::class.java) {
            o as Context?
        } else krnContainer.activity
    }

    override fun getKrnContainer(): KrnContainer? {
        return krnContainer
    }

    override fun getPageSource(): String? {
        val o = PatchProxy.apply(this, CustomKdsBridgeContext::class.java, "2")
        if (o != PatchProxyResult::class.java) {
            return o as String?
        }
        val model = krnContainer.launchModel
        // Formats the source as bundleId(componentName): bundleId "home" with component "Main"
        // gives "home(Main)". The result is null when the container has no launch model.
        return if (model != null) model.bundleId + "(" + model.componentName + ")" else null
    }

    override fun getKrnContext(): Any? {
        val o = PatchProxy.apply(this, CustomKdsBridgeContext::class.java, "3")
        if (o != PatchProxyResult::class.java) {
            return o
        }
        return super.getKrnContext()
    }

    override fun getLaunchModel(): LaunchModel? {
        val o = PatchProxy.apply(this, CustomKdsBridgeContext::class.java, "4")
        if (o != PatchProxyResult::class.java) {
            return o as LaunchModel?
        }
        return super.getLaunchModel()
    }

    override fun getBizId(): String {
        return "kds"
    }
}
