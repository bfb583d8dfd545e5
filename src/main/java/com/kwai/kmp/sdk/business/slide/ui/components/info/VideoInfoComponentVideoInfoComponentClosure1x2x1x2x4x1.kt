/*
 * A stateless singleton callback that does nothing when invoked.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

/**
 * 单例的空回调，不执行任何操作。
 */
object VideoInfoComponentVideoInfoComponentClosure1x2x1x2x4x1 : () -> Unit {
    override fun invoke() = Unit
}
