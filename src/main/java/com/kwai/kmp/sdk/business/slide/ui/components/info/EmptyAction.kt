/*
 * One shared no-argument callback whose invocation does nothing.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
