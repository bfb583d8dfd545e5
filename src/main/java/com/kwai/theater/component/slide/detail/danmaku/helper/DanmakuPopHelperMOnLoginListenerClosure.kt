/*
 * A login listener with three empty callbacks, so login success, login failure and logout do
 * nothing here.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.theater.framework.core.LoginManager

class DanmakuPopHelperMOnLoginListenerClosure : LoginManager.OnLoginListener {
    override fun onLoginSuccess() {
    }

    override fun onLoginFailure(error: String) {
    }

    override fun onLogout() {
    }
}
