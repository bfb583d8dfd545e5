package com.kwai.kds.networkoptimize.logcat;

import android.util.Log;

import com.kwai.robust.PatchProxy;

/**
 * Writes to Android Log; the two-argument overloads route through the three-argument ones with a
 * null throwable.
 */
public class KdsDefaultLogcat implements IKdsLogcat {
    @Override
    public void e(String s, String s1, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(s, s1, throwable,
                this, KdsDefaultLogcat.class, "3")) {
            return;
        }

        Log.e(s, s1, throwable);
    }

    @Override
    public void i(String s, String s1) {
        if (PatchProxy.applyVoidTwoRefs(s, s1, this, KdsDefaultLogcat.class, "1")) {
            return;
        }

        Log.i(s, s1);
    }

    @Override
    public void w(String s, String s1, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(s, s1, throwable,
                this, KdsDefaultLogcat.class, "2")) {
            return;
        }

        Log.w(s, s1, throwable);
    }

    /**
     * Delegates so the two-argument form shares the patched three-argument path.
     */
    @Override
    public void e(String s, String s1) {
        KdsLogcatUtil.logError(this, s, s1);
    }

    @Override
    public void w(String s, String s1) {
        KdsLogcatUtil.logWarn(this, s, s1);
    }
}
