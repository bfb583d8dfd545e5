/*
 * An abstract pendant view whose subclasses must implement setLoginVisible; the nested
 * LoginCallback reports a login success or a cancellation.
 */
package com.kwai.theater.component.home.login

import android.content.Context
import com.kwai.theater.component.base.widget.pendant.PendantConfig
import com.kwai.theater.component.base.widget.pendant.PendantView

abstract class LoginPendantView(context: Context, config: PendantConfig) : PendantView(context, config) {
    interface LoginCallback {
        fun onLoginSuccess()

        fun onLoginCancel()
    }

    abstract fun setLoginVisible(visible: Boolean)
}
