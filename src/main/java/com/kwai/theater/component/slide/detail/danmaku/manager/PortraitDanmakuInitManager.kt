/*
 * Attaches the danmaku engine to the container on every bind but applies config only from the
 * first bound context; unbinding hides playback and detaches the engine.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager

import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext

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
