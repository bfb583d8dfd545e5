/*
 * On every attach it hands the bound container to the engine, but it configures the engine only on
 * the first attach, guarded by the configured flag.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager

import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment

class DanmakuInputManager : DanmakuConfigManager() {

    private var configured = false

    override fun onAttach(context: DanmakuEnvironment) {
        super.onAttach(context)
        mEngine.attachContainer(container)
        if (!configured) {
            configureEngine(context)
            configured = true
        }
    }
}
