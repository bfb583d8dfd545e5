/*
 * Implements the login listener callbacks for success, failure and logout, each with an empty
 * body.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.theater.framework.core.LoginManager

class DanmakuLoginListener : LoginManager.OnLoginListener {

    override fun onLoginSuccess() {
    }

    override fun onLoginFailure(error: String) {
    }

    override fun onLogout() {
    }
}
