/*
 * Listens for login results and posts an AccountChangeEvent on the default EventBus after a
 * successful login, so that subscribers can react to the account change.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.event.AccountChangeEvent
import com.kwai.theater.framework.core.LoginManager
import org.greenrobot.eventbus.EventBus

class ReaderTimerWidgetPresenterOnBindClosure3 : LoginManager.OnLoginListener {
    override fun onLoginSuccess() {
        if (PatchProxy.applyVoid(this, ReaderTimerWidgetPresenterOnBindClosure3::class.java, "1")) {
            return
        }
        EventBus.getDefault().post(AccountChangeEvent())
    }

    /**
     * Failure and logout are ignored, so no event is posted for them.
     */
    override fun onLoginFailure(message: String?) {
    }

    override fun onLogout() {
    }
}
