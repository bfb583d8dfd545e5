/*
 * Holds an item's danmaku config and manager context, replaced together by updateDanmakuContext,
 * and reads the click helper from a supplier on demand.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuClickHelper
import kotlin.Function0 as Supplier

class InfinityItemContext(
    config: DanmakuConfig,
    dmc: DanmakuManagerContext,
    clickHelperSupplier: Supplier<out DanmakuClickHelper>
) {
    var config: DanmakuConfig
        private set

    var dmc: DanmakuManagerContext
        private set

    private val clickHelperSupplier: Supplier<out DanmakuClickHelper>

    /**
     * Every read invokes the supplier again; nothing is cached here.
     */
    val clickHelper: DanmakuClickHelper
        get() = clickHelperSupplier.invoke()


    fun updateDanmakuContext(dmc: DanmakuManagerContext) {
        this.dmc = dmc
        // The config comes from the new context so both fields stay paired, even if the
        // constructor's config differed from dmc.config.
        this.config = dmc.config
    }

    init {
        this.config = config
        this.dmc = dmc
        this.clickHelperSupplier = clickHelperSupplier
    }
}
