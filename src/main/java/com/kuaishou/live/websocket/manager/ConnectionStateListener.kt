package com.kuaishou.live.websocket.manager

/**
 * 连接状态监听器
 */
interface ConnectionStateListener {

    /**
     * 连接开始尝试连接
     */
    fun onConnectionStart()

    /**
     * 连接建立成功
     */
    fun onConnected()

    /**
     * 连接失败
     */
    fun onConnectionFail()

    /**
     * 连接断开
     */
    fun onDisconnected(wasClean: Boolean)
}
