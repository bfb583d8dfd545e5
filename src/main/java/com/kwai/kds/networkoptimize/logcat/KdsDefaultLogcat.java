/*
 * Implements IKdsLogcat by passing tags, messages and throwables straight to android.util.Log at
 * the matching level. The two-argument e and w go through KdsLogcatUtil, which calls back into the
 * three-argument methods with a null throwable, so each error or warning ends in a single Log
 * call.
 */
package com.kwai.kds.networkoptimize.logcat;

import android.util.Log;

import com.kwai.robust.PatchProxy;

public class KdsDefaultLogcat implements IKdsLogcat {
    @Override
    public void e(String tag, String msg, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable,
                this, KdsDefaultLogcat.class, "3")) {
            return;
        }

        Log.e(tag, msg, throwable);
    }

    @Override
    public void i(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, KdsDefaultLogcat.class, "1")) {
            return;
        }

        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable,
                this, KdsDefaultLogcat.class, "2")) {
            return;
        }

        Log.w(tag, msg, throwable);
    }

    @Override
    public void e(String tag, String msg) {
        KdsLogcatUtil.logError(this, tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        KdsLogcatUtil.logWarn(this, tag, msg);
    }
}
