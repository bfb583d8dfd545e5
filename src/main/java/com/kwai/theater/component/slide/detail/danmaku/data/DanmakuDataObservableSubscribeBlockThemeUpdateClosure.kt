/*
 * Identity predicate on Boolean: returns true only when given true.
 */
package com.kwai.theater.component.slide.detail.danmaku.data

internal object DanmakuDataObservableSubscribeBlockThemeUpdateClosure : (Boolean) -> Boolean {
    override fun invoke(it: Boolean): Boolean {
        return it
    }
}
