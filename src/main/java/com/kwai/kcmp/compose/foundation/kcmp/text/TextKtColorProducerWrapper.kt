/*
 * Adapts a lambda returning Color into a ColorProducer, and as a FunctionAdapter exposes that
 * lambda as functionDelegate so two wrappers around the same lambda compare equal with matching
 * hash codes. Both equals and hashCode first consult PatchProxy and use its result unless it
 * returns the PatchProxyResult class itself.
 */
package com.kwai.kcmp.compose.foundation.kcmp.text

import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.graphics.ColorProducer
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import kotlin.jvm.internal.FunctionAdapter

internal class TextKtColorProducerWrapper(
    private val function: () -> Color
) : ColorProducer, FunctionAdapter {
    override fun invoke(): Color = function()
    
    override val functionDelegate: Function<*>
        get() = function
    
    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.applyOneRefs(
            other,
            this, TextKtColorProducerWrapper::class.java, "1"
        )
        return if (proxyResult != PatchProxyResult::class.java) proxyResult as Boolean else {
            // Any other object must be both a ColorProducer and a FunctionAdapter to be equal.
            if (other !is ColorProducer || other !is FunctionAdapter) false
            else functionDelegate == other.functionDelegate
        }
    }
    
    override fun hashCode(): Int {
        val proxyResult = PatchProxy.apply(
            this,
            TextKtColorProducerWrapper::class.java,
            "2"
        )
        return if (proxyResult != PatchProxyResult::class.java) proxyResult as Int else {
            functionDelegate.hashCode()
        }
    }
}
