/*
 * Bundles the danmaku config and manager context that item rendering needs, plus a
 * DanmakuClickHelper fetched from a supplier.
 */
package com.kwai.theater.component.danmaku.engine.infinity

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuClickHelper
import lm.ValueSupplier

class InfinityItemContext(
    config: DanmakuConfig,
    dmc: DanmakuManagerContext,
    clickHelperSupplier: ValueSupplier<DanmakuClickHelper>
) {
    var config: DanmakuConfig
        private set

    var dmc: DanmakuManagerContext
        private set

    /**
     * Calls the supplier on every read, so nothing is cached here.
     */
    val clickHelper: DanmakuClickHelper
        get() = clickHelperSupplier.invoke()

    private val clickHelperSupplier: ValueSupplier<DanmakuClickHelper>

    init {
        this.config = config
        this.dmc = dmc
        this.clickHelperSupplier = clickHelperSupplier
    }

    /**
     * Takes config from the new context, which keeps the two fields in step.
     */
    fun updateDanmakuContext(dmc: DanmakuManagerContext) {
        this.dmc = dmc
        config = dmc.config
    }
}
