/*
 * Forwards each log level to android.util.Log with the caller's tag, message and throwable
 * unchanged. Each method returns early without logging when PatchProxy reports that it handled the
 * call. BaseServiceProvider.Builder.build uses this class when no log provider was given.
 */
package com.kwai.kxb.service

import android.util.Log
import com.kwai.robust.PatchProxy

class DefaultLogService : ILogService {
    override fun d(tag: String, msg: String, throwable: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, DefaultLogService::class.java, "1")) {
            return
        }
        Log.d(tag, msg, throwable);
    }

    override fun i(tag: String, msg: String, throwable: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, DefaultLogService::class.java, "2")) {
            return
        }
        Log.i(tag, msg, throwable);
    }

    override fun w(tag: String, msg: String, throwable: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, DefaultLogService::class.java, "3")) {
            return
        }
        Log.w(tag, msg, throwable);
    }

    override fun e(tag: String, msg: String, throwable: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, DefaultLogService::class.java, "4")) {
            return
        }
        Log.e(tag, msg, throwable);
    }
}
