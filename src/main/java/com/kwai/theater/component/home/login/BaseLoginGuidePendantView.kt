/*
 * Abstract pendant view whose subclasses switch what they display through updateViewType, based on
 * a welfare flag.
 */
package com.kwai.theater.component.home.login

import android.content.Context
import com.kwai.theater.component.base.widget.pendant.PendantView
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig

abstract class BaseLoginGuidePendantView constructor(
    context: Context,
    config: PendantViewConfig
) :
    PendantView(context, config) {

    // 挂件文案需要根据登录态展示不同内容
    abstract fun updateViewType(isWelfare: Boolean)

    /**
     * Callback contract that separates welfare taps from login taps; nothing in this class
     * registers or invokes it.
     */
    interface ClickListener {
        fun onWelfareClick()
        fun onLoginClick()
    }
}
