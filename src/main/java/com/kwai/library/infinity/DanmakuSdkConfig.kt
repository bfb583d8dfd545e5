package com.kwai.library.infinity

/**
 * Process-wide switches; being plain vars on an object, a change affects every view and player
 * that reads them afterwards.
 */
object DanmakuSdkConfig {
    var handlerThreadOpt: Boolean = false
        private set
    var enableFullLog: Boolean = false
    var enableNewCollisionExp: Boolean = false

    fun setHandlerThreadOpt(enable: Boolean) {
        handlerThreadOpt = enable
    }
}
