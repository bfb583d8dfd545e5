/*
 * Bridge context built around a ReactContext with an optional KrnContainer, for internal bridge
 * methods that need page information. When no container was given, the container and page source
 * are resolved on each call from the ReactContext's current KrnContext, so the results follow
 * whichever page is current. Each lookup except getBizId returns early with any result PatchProxy
 * supplies other than the PatchProxyResult class marker.
 */
package com.kuaishou.krn.bridges.kds

import android.content.Context

import com.facebook.react.bridge.ReactContext
import com.kuaishou.krn.context.KrnContextUtils
import com.kuaishou.krn.model.LaunchModel
import com.kuaishou.krn.page.KrnContainer
import com.kwai.bridge.context.AbsBridgeContext
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 提供给一些 KDS of RN 的其它内部常用的 Bridge 方法，其中包括 KrnContext 和 KrnView 的上下文信息
 */
class DefaultInnerKdsBridgeContext(
    private var krnView: KrnContainer? = null,
    val reactContext: ReactContext,
) : AbsBridgeContext(), KdsBridgeContext {

    override fun getContext(): Context {
        val o = PatchProxy.apply(this, DefaultInnerKdsBridgeContext::class.java, "1")
        if (o != PatchProxyResult::class.java) {
            return o as Context
        }

        // Falls back from the container's activity to the ReactContext's current activity, then to
        // the ReactContext itself, so a Context is always available to return.
        return krnView?.activity ?: (reactContext.currentActivity ?: reactContext)
    }

    override fun getKrnContainer(): KrnContainer? {
        val o = PatchProxy.apply(this, DefaultInnerKdsBridgeContext::class.java, "2")
        if (o != PatchProxyResult::class.java) {
            return o as KrnContainer?
        }

        // 未绑定容器时从当前 KrnContext 中获取，不写回字段
        return krnView ?: KrnContextUtils.getCurrentKrnContext(reactContext)?.krnView
    }


    override fun getPageSource(): String? {
        val o = PatchProxy.apply(this, DefaultInnerKdsBridgeContext::class.java, "3")
        if (o != PatchProxyResult::class.java) {
            return o as String?
        }

        // Goes through getKrnContainer so the KrnContext fallback applies here too; the result is
        // "bundleId(componentName)", or null when there is no container or no launch model.
        getKrnContainer()?.let {
            val launchModel = it.launchModel
            return if (launchModel != null) launchModel.bundleId + "(" + launchModel.componentName + ")" else null
        } ?: run {
            return null
        }
    }

    override fun getKrnContext(): Any? {
        val o = PatchProxy.apply(this, DefaultInnerKdsBridgeContext::class.java, "4")
        if (o != PatchProxyResult::class.java) {
            return o
        }
        // The qualified super selects KdsBridgeContext's implementation rather than
        // AbsBridgeContext's; getLaunchModel below does the same.
        return super<KdsBridgeContext>.getKrnContext()
    }

    override fun getLaunchModel(): LaunchModel? {
        val o = PatchProxy.apply(this, DefaultInnerKdsBridgeContext::class.java, "5")
        if (o != PatchProxyResult::class.java) {
            return o as LaunchModel?
        }
        return super<KdsBridgeContext>.getLaunchModel()
    }

    override fun getBizId(): String {
        return "kds"
    }
}
