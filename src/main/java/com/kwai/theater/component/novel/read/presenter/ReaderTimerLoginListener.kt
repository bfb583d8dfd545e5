/*
 * Posts an AccountChangeEvent on the default EventBus after a successful login, while login
 * failures and logouts post nothing.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kwai.theater.component.model.event.AccountChangeEvent
import com.kwai.theater.framework.core.LoginManager
import org.greenrobot.eventbus.EventBus

class ReaderTimerLoginListener : LoginManager.OnLoginListener {
    override fun onLoginSuccess() {
        EventBus.getDefault().post(AccountChangeEvent())
    }

    override fun onLoginFailure(message: String?) {
    }

    override fun onLogout() {
    }
}
