/*
 * Writes bridge log messages to Android's Log at the matching level, prefixing every tag with BC-
 * so that a tag of Net appears as BC-Net in logcat. Each method returns early when PatchProxy
 * reports that it handled the call.
 */
package com.kwai.bridge.log

import android.util.Log
import com.kwai.robust.PatchProxy

class DefaultLogger : Logger {
    override fun d(tag: String, msg: String, tr: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, DefaultLogger::class.java, "2")) {
            return
        }
        // The throwable may be null; it is passed straight to Log along with the message.
        Log.d("BC-$tag", msg, tr)
    }

    override fun e(tag: String, msg: String, tr: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, DefaultLogger::class.java, "5")) {
            return
        }
        Log.e("BC-$tag", msg, tr)
    }

    override fun i(tag: String, msg: String, tr: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, DefaultLogger::class.java, "3")) {
            return
        }
        Log.i("BC-$tag", msg, tr)
    }

    override fun v(tag: String, msg: String, tr: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, DefaultLogger::class.java, "1")) {
            return
        }
        Log.v("BC-$tag", msg, tr)
    }

    override fun w(tag: String, msg: String, tr: Throwable?) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, DefaultLogger::class.java, "4")) {
            return
        }
        Log.w("BC-$tag", msg, tr)
    }
}
