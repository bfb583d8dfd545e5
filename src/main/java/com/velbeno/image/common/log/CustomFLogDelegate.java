/*
 * Adapts Fresco's logging interface to the app's Log utility: each level method maps to a
 * Log.LEVEL, and both println overloads prefix the tag and pass message and throwable to Log.log.
 * Every method except isLoggable and the three accessors first offers its call to PatchProxy and
 * returns early when the proxy handles it. wtf is logged at ERROR. The minimum level only drives
 * isLoggable; println forwards messages regardless of it.
 */
package com.velbeno.image.common.log;

import com.facebook.common.logging.LoggingDelegate;
import com.velbeno.utility.Log;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class CustomFLogDelegate implements LoggingDelegate {
    /**
     * Prefix joined to tags with a colon; null disables prefixing.
     */
    private String mApplicationTag;

    /**
     * Priorities at or above this value are reported loggable.
     */
    private int mMinimumLoggingLevel;

    public CustomFLogDelegate() {
        // If the proxy handles construction, the fields keep their defaults null and 0, so tags go
        // unprefixed and isLoggable accepts any non-negative priority.
        if (PatchProxy.applyVoid(this, CustomFLogDelegate.class, "1")) {
            return;
        }
        mApplicationTag = "Fresco";
        mMinimumLoggingLevel = 5;
    }

    private String prefixTag(String tag) {
        Object result = PatchProxy.applyOneRefs(tag, this, CustomFLogDelegate.class, "17");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // For tag "Decoder" this yields "Fresco:Decoder" with the default prefix, or just
        // "Decoder" once setApplicationTag(null) is called.
        return (mApplicationTag != null) ? mApplicationTag + ":" + tag : tag;
    }

    private void println(Log.LEVEL level, String tag, String msg) {
        if (PatchProxy.applyVoidThreeRefs(level, tag, msg, this, CustomFLogDelegate.class, "15")) {
            return;
        }
        // Passes null as the throwable; the four-argument overload below forwards the caller's
        // throwable instead.
        Log.log(level, prefixTag(tag), msg, null);
    }

    @Override
    public void v(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, CustomFLogDelegate.class, "2")) {
            return;
        }
        println(Log.LEVEL.VERBOSE, tag, msg);
    }

    @Override
    public void v(String tag, String msg, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, CustomFLogDelegate.class, "3")) {
            return;
        }
        println(Log.LEVEL.VERBOSE, tag, msg, throwable);
    }

    @Override
    public void d(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, CustomFLogDelegate.class, "4")) {
            return;
        }
        println(Log.LEVEL.DEBUG, tag, msg);
    }

    @Override
    public void d(String tag, String msg, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, CustomFLogDelegate.class, "5")) {
            return;
        }
        println(Log.LEVEL.DEBUG, tag, msg, throwable);
    }

    @Override
    public void log(int priority, String tag, String msg) {
        if (PatchProxy.applyVoidIntObjectObject(CustomFLogDelegate.class, "14", this, priority, tag, msg)) {
            return;
        }
        // Raw integer priorities are converted by Log.getLevel, unlike the other entry points,
        // which name their level directly.
        println(Log.getLevel(priority), tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, CustomFLogDelegate.class, "6")) {
            return;
        }
        println(Log.LEVEL.INFO, tag, msg);
    }

    @Override
    public void i(String tag, String msg, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, CustomFLogDelegate.class, "7")) {
            return;
        }
        println(Log.LEVEL.INFO, tag, msg, throwable);
    }

    @Override
    public void w(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, CustomFLogDelegate.class, "8")) {
            return;
        }
        println(Log.LEVEL.WARN, tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, CustomFLogDelegate.class, "9")) {
            return;
        }
        println(Log.LEVEL.WARN, tag, msg, throwable);
    }

    @Override
    public void e(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, CustomFLogDelegate.class, "10")) {
            return;
        }
        println(Log.LEVEL.ERROR, tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, CustomFLogDelegate.class, "11")) {
            return;
        }
        println(Log.LEVEL.ERROR, tag, msg, throwable);
    }

    @Override
    public void wtf(String tag, String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, CustomFLogDelegate.class, "12")) {
            return;
        }
        // wtf has no dedicated level here and is logged as ERROR.
        println(Log.LEVEL.ERROR, tag, msg);
    }

    @Override
    public void wtf(String tag, String msg, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, CustomFLogDelegate.class, "13")) {
            return;
        }
        println(Log.LEVEL.ERROR, tag, msg, throwable);
    }

    @Override
    public boolean isLoggable(int priority) {
        // With the default of 5, priority 6 returns true and 4 returns false; no proxy check is
        // made here.
        return mMinimumLoggingLevel <= priority;
    }

    private void println(Log.LEVEL level, String tag, String msg, Throwable throwable) {
        if (PatchProxy.applyVoidFourRefs(level, tag, msg, throwable, this, CustomFLogDelegate.class, "16")) {
            return;
        }
        Log.log(level, prefixTag(tag), msg, throwable);
    }

    @Override
    public int getMinimumLoggingLevel() {
        return mMinimumLoggingLevel;
    }

    @Override
    public void setMinimumLoggingLevel(int level) {
        // Changes only what isLoggable reports; messages sent through the level methods are
        // forwarded whatever this value is.
        mMinimumLoggingLevel = level;
    }

    public void setApplicationTag(String applicationTag) {
        mApplicationTag = applicationTag;
    }
}
