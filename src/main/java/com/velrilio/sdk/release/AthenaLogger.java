/*
 * Gates Android log output behind a debug flag and a numeric level threshold, implementing the
 * core logger interface. Each of the six logging methods has a fixed level, from wtf at 0 to v at
 * 5, and writes under one shared tag only when isLevelEnabled passes. setDebugMode sets both
 * values together, and the fields are public so other code can read debugEnabled directly.
 */
package com.velrilio.sdk.release;

import android.util.Log;

import com.selnovel.sdk.core.util.LogFactory;

public final class AthenaLogger implements LogFactory.ILogger {
    public boolean debugEnabled = false;
    public int logLevel = 0;

    /**
     * A message prints only when debugging is on and its level is at or below logLevel; with
     * logLevel 3, wtf, e, w and i print while d and v are dropped.
     */
    public boolean isLevelEnabled(int level) {
        return this.debugEnabled && this.logLevel >= level;
    }

    @Override
    public void d(ValueProvider messageProvider) {
        // The provider is consulted only after the level check, because && short-circuits, so a
        // disabled call never builds its message text.
        if(this.isLevelEnabled(4) && (messageProvider != null) && messageProvider.get() != null) {
            Log.d("Athena", (String)messageProvider.get());
        }
    }

    @Override
    public void e(ValueProvider messageProvider) {
        if(this.isLevelEnabled(1) && (messageProvider != null) && messageProvider.get() != null) {
            Log.e("Athena", (String)messageProvider.get());
        }
    }

    @Override
    public void i(ValueProvider messageProvider) {
        if(this.isLevelEnabled(3) && (messageProvider != null) && messageProvider.get() != null) {
            Log.i("Athena", (String)messageProvider.get());
        }
    }

    @Override
    public boolean isDebug() {
        return this.debugEnabled;
    }

    @Override
    public void setDebugMode(boolean debug, int level) {
        this.debugEnabled = debug;
        this.logLevel = level;
    }

    @Override
    public void v(ValueProvider messageProvider) {
        if(this.isLevelEnabled(5) && (messageProvider != null) && messageProvider.get() != null) {
            Log.v("Athena", (String)messageProvider.get());
        }
    }

    @Override
    public void w(ValueProvider messageProvider) {
        if(this.isLevelEnabled(2) && (messageProvider != null) && messageProvider.get() != null) {
            Log.w("Athena", (String)messageProvider.get());
        }
    }

    @Override
    public void wtf(ValueProvider messageProvider) {
        if(this.isLevelEnabled(0) && (messageProvider != null) && messageProvider.get() != null) {
            Log.wtf("Athena", (String)messageProvider.get());
        }
    }
}
