/*
 * Lets script code close native screens, registered as "closeModule". close finishes the activity
 * currently bound to the React context. popToPage finishes activities from the top of the shared
 * ActivityContext stack. popToPage reads three optional keys with fixed precedence: popAll, then
 * popKrnPageCount, then popAllPageCount. closeActivities walks the stack from its last entry
 * downward.
 */
package com.kwai.theater.api.component.krn.module;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.kuaishou.krn.base.KrnBridge;
import com.kuaishou.krn.page.KrnActivity;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.util.HandlerUtils;
import com.kwai.theater.api.core.activity.ActivityContext;

import java.lang.ref.WeakReference;
import java.util.List;

public class CloseNativeModule extends KrnBridge {
    public CloseNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "closeModule";
    }

    @ReactMethod
    public void close() {
        if (PatchProxy.applyVoid(this, CloseNativeModule.class, "1")) {
            return;
        }
        // Finishing runs inside a UI-thread runnable, and the activity is looked up again there.
        // An activity that has gone or is already finishing by then is left alone.
        HandlerUtils.runOnUiThread(() -> {
            if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                getCurrentActivity().finish();
            }
        });
    }

    /**
     * Visits the last min(action, size) entries from the end, so with 5 entries and action 2 it
     * visits indices 4 and 3. Cleared references and finishing activities are skipped but still
     * use up a slot. With krnOnly set, a non-KrnActivity entry is visited without being finished
     * and also uses a slot.
     */
    private void closeActivities(List<WeakReference<Activity>> activityStack, int action, boolean krnOnly) {
        if (PatchProxy.applyVoidObjectIntBoolean(CloseNativeModule.class, "3", this, activityStack, action, krnOnly)) {
            return;
        }
        int stackSize = activityStack.size();
        // Capping at the stack size lets popAll pass Integer.MAX_VALUE without the loop bound
        // going below zero: the bound becomes size minus size, which is 0.
        int actualAction = Math.min(action, stackSize);
        int i = stackSize - 1;
        while (i >= stackSize - actualAction) {
            Activity activity = activityStack.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                if (krnOnly) {
                    if (activity instanceof KrnActivity) {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
            }
            i--;
        }
    }

    @ReactMethod
    public void popToPage(ReadableMap params) {
        if (PatchProxy.applyVoidOneRefs(params, this, CloseNativeModule.class, "2")) {
            return;
        }
        if (params == null) {
            return;
        }
        boolean popAll = false;
        if (params.hasKey("popAll")) {
            popAll = params.getBoolean("popAll");
        }
        List<WeakReference<Activity>> activityStack = ActivityContext.getInstance().getActivityOptimizeStack();
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }

        // popAll overrides both counts. Otherwise a positive popKrnPageCount finishes only
        // KrnActivity entries. Only when that count is zero or absent does a positive
        // popAllPageCount finish activities of any kind. If no positive count is present, nothing
        // closes.
        if (popAll) {
            closeActivities(activityStack, Integer.MAX_VALUE, true);
        } else {
            int popPage = 0;
            if (params.hasKey("popKrnPageCount")) {
                popPage = params.getInt("popKrnPageCount");
            }
            if (popPage > 0) {
                closeActivities(activityStack, popPage, true);
            } else {
                int allPage = 0;
                if (params.hasKey("popAllPageCount")) {
                    allPage = params.getInt("popAllPageCount");
                }
                if (allPage > 0) {
                    closeActivities(activityStack, allPage, false);
                }
            }
        }
    }
}
