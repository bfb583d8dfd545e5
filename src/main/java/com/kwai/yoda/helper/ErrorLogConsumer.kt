/*
 * Rx error handler that writes the full stack trace of any received throwable to the Yoda log at
 * info level.
 */
package com.kwai.yoda.helper

import android.util.Log

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(t, this, ErrorLogConsumer::class.java, "1")) return
        YodaLogcat.i(Log.getStackTraceString(t))
    }

    }
