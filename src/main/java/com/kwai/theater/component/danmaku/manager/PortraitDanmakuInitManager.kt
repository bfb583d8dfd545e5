/*
 * Attaches the engine to the container view on every bind, and hides playback before detaching on
 * unbind. Config is updated only on this instance's first bind.
 */
package com.kwai.theater.component.danmaku.manager

import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext

class PortraitDanmakuInitManager : BaseDanmakuInitManager() {

    private var hasUpdateConfig = false

    override fun onBind(context: DanmakuManagerContext) {
        super.onBind(context)
        engine.attachTo(containerView)
        if (!hasUpdateConfig) {
            updateConfig(context)
            hasUpdateConfig = true
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        engine.playController.hide(true)
        engine.detachFrom(containerView)
    }
}
