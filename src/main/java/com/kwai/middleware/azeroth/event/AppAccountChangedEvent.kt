/*
 * Message-bus event pairing a change type with the affected account, which is nullable and so may
 * be absent.
 */
package com.kwai.middleware.azeroth.event

import com.kwai.middleware.azeroth.AzerothAccount
import com.kwai.middleware.skywalker.bus.BaseMessageEvent
import kotlin.jvm.JvmField

/**
 * 这个事件触发的场景包括：
 * 1. 用户登录、退出登录
 * 2. 用户切换账号
 * 3. 用户刷新 Token，获取到新 Token
 */
class AppAccountChangedEvent(
  @JvmField
  val type: String,
  @JvmField
  val account: AzerothAccount?
) : BaseMessageEvent() {

  /**
   * Expected values of type; the constructor does not check them.
   */
  companion object {
    const val ON_LOGIN = "on_login"

    const val ON_LOGOUT = "on_logout"

    const val ON_REFRESH_TOKEN = "on_refresh_token"

    const val ON_SWITCH_ACCOUNT = "on_switch_account"
  }
}
