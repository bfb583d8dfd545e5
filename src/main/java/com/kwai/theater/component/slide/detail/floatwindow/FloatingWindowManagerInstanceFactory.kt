/*
 * Supplies FloatingWindowManager instances as a Kotlin Function0, for code that takes a
 * no-argument factory. Each invoke builds a new manager unless PatchProxy returns a replacement
 * object.
 */
package com.kwai.theater.component.slide.detail.floatwindow

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.jvm.functions.Function0

object FloatingWindowManagerInstanceFactory : Function0<FloatingWindowManager> {
    override fun invoke(): FloatingWindowManager {
        val patchProxyResult = PatchProxy.apply(
            this,
            FloatingWindowManagerInstanceFactory::class.java,
            "1"
        )
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as FloatingWindowManager
        }
        return FloatingWindowManager()
    }
}
