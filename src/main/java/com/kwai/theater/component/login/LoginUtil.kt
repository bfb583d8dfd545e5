/*
 * Holds two mutable login flags and answers login-screen questions from them, the login manager's
 * operatorType and the stored last login type.
 */
package com.kwai.theater.component.login

import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.utils.KvUtils

object LoginUtil {
    @JvmStatic
    var showQQLogin = false

    @JvmStatic
    var isUserBlackState: Boolean = false

    @JvmStatic
    fun enableNewThirdLogin(): Boolean {
        return !isUserBlackState
    }

    @JvmStatic
    fun canOneKey(): Boolean {
        return LoginManager.getInstance().operatorType != 0
    }

    @JvmStatic
    fun enableOneKeyFirstLogin(): Boolean {
        return LoginManager.getInstance().operatorType != 0
    }

    @JvmStatic
    fun disableShowQQLogin(): Boolean {
        // Returns false when QQ login is switched on or the stored login type is "QQ", so a
        // returning QQ user still sees the option.
        return !showQQLogin && "QQ" != KvUtils.readLoginUserLoginType()
    }

}
