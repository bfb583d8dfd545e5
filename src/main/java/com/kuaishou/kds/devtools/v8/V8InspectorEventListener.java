/*
 * Listener passed to the native inspector. Each callback only writes an info log, so a subclass
 * overrides them to react to pause-on-start scheduling and to script-source completion.
 */
package com.kuaishou.kds.devtools.v8;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.Keep;

@Keep
public class V8InspectorEventListener {

    private static final String TAG = "V8InspectorEventListener";

    @SuppressLint("LongLogTag")
    public void onPauseOnStartScheduled() {
        Log.i(TAG, "onPauseOnStartScheduled: ");
    }

    @SuppressLint("LongLogTag")
    public void onGetScriptSourceFinished() {
        Log.i(TAG, "onGetSourceScriptFinished: ");
    }
}
