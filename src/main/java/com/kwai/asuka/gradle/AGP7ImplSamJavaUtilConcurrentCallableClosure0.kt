/*
 * Adapter that exposes a Kotlin zero-argument function as a java.util.concurrent.Callable, whose
 * call() runs the stored function and returns its result.
 */
package com.kwai.asuka.gradle

import com.kwai.robust.PatchProxy

import java.util.concurrent.Callable

/**
 * 将函数包装为 Callable 的 SAM 适配类
 */
class AGP7ImplSamJavaUtilConcurrentCallableClosure0(function: () -> Any?) : Callable<Any?> {
    /**
     * This is assigned in init only when applyVoidOneRefs returns false, and reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var function: () -> Any?

    init {
        if (!PatchProxy.applyVoidOneRefs(function, this, AGP7ImplSamJavaUtilConcurrentCallableClosure0::class.java, "1")) {
            this.function = function
        }
    }

    override fun call(): Any? {
        return function.invoke()
    }

}
