/*
 * Bundles a danmaku config and environment with a renderer supplier; the unchecked cast lets
 * clickHelper be read as a plain DanmakuRenderer, and the supplier is invoked again on every read.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuRenderer
import supplier.Callback2

class InfinityDanmakuHolder(
    var config: DanmakuConfig,
    var dmc: DanmakuEnvironment,
    clickHelperSupplier: Callback2<out DanmakuRenderer>
    ) {
    val clickHelperSupplier = clickHelperSupplier as Callback2<DanmakuRenderer>
    val clickHelper: DanmakuRenderer
        get() = clickHelperSupplier.invoke()
}
