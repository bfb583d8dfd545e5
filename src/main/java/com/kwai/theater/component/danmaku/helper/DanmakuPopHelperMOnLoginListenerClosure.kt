/*
 * A login listener whose login success, failure and logout callbacks all have empty bodies.
 */
package com.kwai.theater.component.danmaku.helper

import com.kwai.theater.framework.core.LoginManager

class DanmakuPopHelperMOnLoginListenerClosure : LoginManager.OnLoginListener {
    override fun onLoginSuccess() {
    }

    override fun onLoginFailure(error: String) {
    }

    override fun onLogout() {
    }
}
