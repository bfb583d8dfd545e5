/*
 * Exposes MemoryProfileButton's krnContext as a mutable property reference. get reads the field
 * from the receiver button, and set casts the value to KrnContext and writes it back.
 */
package com.kuaishou.krn.profile

import com.kuaishou.krn.context.KrnContext

import kotlin.jvm.internal.MutablePropertyReference0Impl

class MemoryProfileButtonBindKrnContextClosure(test: MemoryProfileButton) : MutablePropertyReference0Impl(test,
        MemoryProfileButton::class.java, "krnContext",
        "getKrnContext()Lcom/kuaishou/krn/context/KrnContext;", 0) {
    override fun get(): Any? {
        return (this.receiver as MemoryProfileButton).krnContext
    }

    override fun set(value: Any?) {
        (this.receiver as MemoryProfileButton).krnContext = value as KrnContext
    }
}
