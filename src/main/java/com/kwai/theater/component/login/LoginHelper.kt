/*
 * Singleton holding two mutable login flags plus getters derived from those flags and from
 * LoginManager, each recomputed on every read. isTubeLogin and isTubeLoginSwitch run the same
 * test, which is true for any nonzero operatorType.
 */
package com.kwai.theater.component.login

import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.utils.AppUtils
import kotlin.jvm.JvmStatic

object LoginHelper {
    @JvmStatic
    val isTubeLogin: Boolean
        get() = LoginManager.getInstance().operatorType != 0

    /**
     * 是否阻止登录流程
     */
    var isLoginBlocked: Boolean = false

    /**
     * 用户是否拒绝记录协议，默认同意
     */
    var isProtocolRejected: Boolean = false

    //是否可以进行登录: 未阻止登录、登录类型不是QQ
    @JvmStatic
    val isLoginAllowed: Boolean
        get() = !isLoginBlocked && "QQ" != AppUtils.getLastLoginType()

    /**
     * 协议是否接受: 默认接受
     */
    @JvmStatic
    val isProtocolAccepted: Boolean
        get() = !this.isProtocolRejected

    @JvmStatic
    val isTubeLoginSwitch: Boolean
        get() = LoginManager.getInstance().operatorType != 0
}
