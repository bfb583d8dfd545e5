/*
 * Exposes Throwable.printStackTrace as a one-argument function value, so it can be passed wherever
 * a (Throwable) -> Unit error handler is expected.
 */
package com.kwai.theater.component.novel.tag.dialog.presenter

import com.kwai.robust.PatchProxy

import kotlin.jvm.internal.FunctionReferenceImpl

object StackTraceLogger : FunctionReferenceImpl(
    1,
    Throwable::class.java,
    "printStackTrace",
    "printStackTrace()V",
    0
), Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, StackTraceLogger::class.java, "1")) {
            return
        }

        e.printStackTrace()
    }
}
