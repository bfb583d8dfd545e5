/*
 * Holds an activity, a bridge callback and the request params, and when run opens a camera capture
 * through the ServiceLocator service. It passes an empty options map and a CaptureImageCallback,
 * which reads these public fields back when the capture ends. Only a FragmentActivity can host the
 * capture.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.post.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.kwai.bridge.BridgeCallback;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.bean.JsSelectImageParams;
import com.kwai.theater.api.core.util.RunnableTask;
import com.kwai.theater.api.service.ServiceLocator;

import java.util.HashMap;

public class CaptureImageTask extends RunnableTask {
    public final Activity activity;
    public final BridgeCallback<Object> callback;
    public final JsSelectImageParams params;

    public CaptureImageTask(Activity activity, BridgeCallback<Object> callback, JsSelectImageParams params) {
        this.activity = activity;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void execute() {
        // A null activity also fails this instanceof test, so it takes the error branch.
        if (activity instanceof FragmentActivity) {
            ServiceLocator.get().captureImage((FragmentActivity) activity,
                    new HashMap<>(),
                    new CaptureImageCallback(this));
        } else {
            // Here the message is fixed text, while a cancelled capture reports params.mCallback
            // instead.
            callback.onError(0, "activity is not FragmentActivity", null);
        }

    }
}
