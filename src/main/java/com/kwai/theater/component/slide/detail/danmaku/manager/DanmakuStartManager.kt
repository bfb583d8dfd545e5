/*
 * Attaches the engine to the container on every bind. The engine settings are applied only on this
 * instance's first bind, because the rendered flag stops later calls.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager

import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment

class DanmakuStartManager : DanmakuConfigManager() {
    private var rendered = false

    override fun onBind(env: DanmakuEnvironment) {
        super.onBind(env)
        mEngine.attachToContainer(container)
        if (!rendered) {
            configureEngine(env)
            rendered = true
        }
    }
}
