/*
 * When run, asks PostImageUtil to open the album picker on the stored activity, bounded by the
 * request's maximum width and height. It passes a PickImageCallback that reads this task's fields
 * once the pick ends. An activity that is not a FragmentActivity, null included, gets an error and
 * an error log instead.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.post.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.kwai.bridge.BridgeCallback;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.bean.JsSelectImageParams;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.core.util.RunnableTask;

public class PickImageTask extends RunnableTask {
    public final JsSelectImageParams params;
    public final Activity activity;
    public final BridgeCallback<Object> callback;

    public PickImageTask(JsSelectImageParams params, Activity activity, BridgeCallback<Object> callback) {
        this.params = params;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void execute() {
        // params must be non-null, because its fields are read before the activity check, even on
        // the error path.
        int maxWidth = params.mMaxWidth;
        int maxHeight = params.mMaxHeight;
        if (activity instanceof FragmentActivity) {
            PostImageUtil.INSTANCE.pickImage((FragmentActivity) activity,
                    maxWidth,
                    maxHeight,
                    true,
                    new PickImageCallback(this));
        } else {
            callback.onError(0, "activity is not FragmentActivity", null);
            // The log includes the activity itself, so the wrong type, or null, is visible.
            Logger2.e("SelectImageFun", "activity is not FragmentActivity " + activity);
        }
    }
}
