/*
 * Adapter that exposes a one-argument Kotlin function as a Gradle Transformer, passing transform's
 * input straight to the stored function.
 */
package com.kwai.asuka.gradle

import com.kwai.robust.PatchProxy

import org.gradle.api.Transformer

/**
 * 将函数包装为 Transformer 的 SAM 适配类
 */
class AGP42xImplSamOrgGradleApiTransformerClosure0(function: (Any?) -> Any?) :
    Transformer<Any?, Any?> {
    /**
     * This is assigned in init only when applyVoidOneRefs returns false, and reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var function: (Any?) -> Any?

    init {
        if (!PatchProxy.applyVoidOneRefs(function, this, AGP42xImplSamOrgGradleApiTransformerClosure0::class.java, "1")) {
            this.function = function
        }
    }

    override fun transform(`object`: Any?): Any? {
        return function.invoke(`object`)
    }

}
