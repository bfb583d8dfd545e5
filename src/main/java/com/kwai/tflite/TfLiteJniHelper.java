/*
 * Loads the TensorFlow Lite native library into the process, unless PatchProxy reports the call
 * handled.
 */
package com.kwai.tflite;

import com.kwai.robust.PatchProxy;

public class TfLiteJniHelper {
    public static void loadNative() {
        if (PatchProxy.applyVoid(null, TfLiteJniHelper.class, "1")) {
            return;
        }
        //加载tflite原生layer
        System.loadLibrary("tensorflow-lite");
    }
}
