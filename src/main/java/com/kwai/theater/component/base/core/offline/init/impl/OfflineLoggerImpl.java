/*
 * Adapts the StateChecker logging interface to Logger2: each level method forwards its tag and
 * message to the matching Logger2 call, and isReady reports Logger2's enabled flag.
 */
package com.kwai.theater.component.base.core.offline.init.impl;

import com.kwad.components.offline.api.core.api.StateChecker;
import com.kwai.theater.core.log.Logger2;

public class OfflineLoggerImpl implements StateChecker {
    @Override
    public boolean isReady() {
        // Read at each call, so a change to Logger2.enabled is seen by the next isReady.
        return Logger2.enabled;
    }

    @Override
    public void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        // This overload passes the throwable along; the two-argument e logs only tag and message.
        Logger2.error(tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    @Override
    public void printStackTrace(Throwable tr) {
        Logger2.printStackTrace(tr);
    }

    @Override
    public void printStackTraceOnly(Throwable tr) {
        Logger2.printStackTraceOnly(tr);
    }

    @Override
    public void v(String tag, String msg) {
        Logger2.verbose(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Logger2.warn(tag, msg);
    }
}
