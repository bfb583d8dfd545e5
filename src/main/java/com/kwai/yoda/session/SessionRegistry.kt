/*
 * Keeps one shared registry of container sessions keyed by session id, alongside shared switch and
 * message managers.
 */
package com.kwai.yoda.session

import java.util.Collections

object SessionRegistry {

  private val sessionMap: MutableMap<String, ContainerSession> = SessionMaxMap()

  val sessions: List<ContainerSession>
    get() = Collections.unmodifiableList(sessionMap.values.toList())

  /**
   * switch开关管理器
   */
  val switchManager: SessionSwitchManager = SessionSwitchManager()

  /**
   * 日志管理器
   */
  val messageManager: SessionMessageManager = SessionMessageManager()

  fun addSession(containerSession: ContainerSession?) {
    // Null sessions and empty ids are ignored, and a repeated id replaces the earlier session.
    if (containerSession != null && containerSession.sessionId.isNotEmpty()) {
      sessionMap[containerSession.sessionId] = containerSession
    }
  }


}
