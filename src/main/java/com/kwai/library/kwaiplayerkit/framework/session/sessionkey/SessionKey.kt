package com.kwai.library.kwaiplayerkit.framework.session.sessionkey

/**
 * playerkit 注入的自定义 sessionKey，用于标识区分并隔绝 session，至少要可以 equals
 */
open class SessionKey {
  /**
   * Uses hashCode, which stays identity-based unless a subclass overrides it, so logs tell
   * instances apart.
   */
  override fun toString(): String {
    return "${javaClass.simpleName}@${Integer.toHexString(hashCode())}"
  }
}
