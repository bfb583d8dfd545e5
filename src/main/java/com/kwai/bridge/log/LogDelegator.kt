/*
 * Routes each log call to the delegate when one is set, otherwise to the logger in Bridge2.config,
 * and drops it if neither exists.
 */
package com.kwai.bridge.log

import com.kwai.bridge.Bridge2

internal object LogDelegator : Logger2 {

    // 这里预留一个委托口，优先通过这个log通道输出日志，否则才通过 Bridge2 配置中的 logger 输出日志
    var delegate: Logger2? = null

    override fun log(tag: String, msg: String, tr: Throwable?) {
        val transLog = delegate
        if (transLog != null) {
            transLog.log(tag, msg, tr)
        } else {
            Bridge2.config?.logger?.log(tag, msg, tr)
        }
    }
}
