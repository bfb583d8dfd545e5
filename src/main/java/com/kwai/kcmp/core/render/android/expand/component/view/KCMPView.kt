/*
 * Provides the general container component: a KWUIViewNode shadow node backed by a
 * KWUIRawFrameLayout, both built through the base view's factory methods. The raw layout receives
 * a provider that looks up this component's root view on request. Touch and screen-frame props go
 * straight to the underlying frame layout, while all other props and every call go to the base
 * class.
 */
package com.kwai.kcmp.core.render.android.expand.component.view

import android.content.Context
import android.view.ViewGroup
import com.kwai.kcmp.component.kwui.android.component.base.KWUIRootViewProvider
import com.kwai.kcmp.component.kwui.android.component.view.KWUIFrameLayout
import com.kwai.kcmp.component.kwui.android.component.view.KWUIRawFrameLayout
import com.kwai.kcmp.component.kwui.android.component.view.KWUIViewNode
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseView

open class KCMPView(context: Context) : KCMPBaseView<KWUIViewNode, KWUIRawFrameLayout>(context) {

    companion object {
        const val VIEW_NAME = "KCMPView";
    }

    override fun call(method: String, args: Any?, callback: ((Any?) -> Unit)?): Any? {
        return super.call(method, args, callback);
    }

    override fun createRawView(context: Context, shadow: KWUIViewNode): KWUIRawFrameLayout {
        // The anonymous provider calls krRootView() each time it is asked rather than storing a
        // value, so the raw layout sees the root as it is at that moment.
        return KWUIRawFrameLayout(context, shadow, object : KWUIRootViewProvider {
            override fun KWUIRootView(): ViewGroup? {
                return this@KCMPView.krRootView()
            }
        })
    }

    override fun createShadowNode(context: Context): KWUIViewNode {
        return KWUIViewNode(context);
    }

    override fun setProp(propKey: String, propValue: Any): Boolean {

        // The six touch and screen-frame keys return whatever the frame layout's setProp reports;
        // the cast needs rawView().view to be a KWUIFrameLayout, or it throws ClassCastException.
        when (propKey) {
            // 以下属性交给原生 FrameLayout 处理
            "touchDown" -> return (rawView().view as KWUIFrameLayout).setProp(propKey, propValue)

            "touchUp" -> return (rawView().view as KWUIFrameLayout).setProp(propKey, propValue)

            "touchMove" -> return (rawView().view as KWUIFrameLayout).setProp(propKey, propValue)

            "superTouch" -> return (rawView().view as KWUIFrameLayout).setProp(propKey, propValue)

            "screenFramePause" -> return (rawView().view as KWUIFrameLayout).setProp(propKey, propValue)

            "screenFrame" -> return (rawView().view as KWUIFrameLayout).setProp(propKey, propValue)

            else -> return super.setProp(propKey, propValue);
        }
    }


}
