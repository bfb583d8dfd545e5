/*
 * Forwards Android activity lifecycle callbacks to JavaScript. Each module instance registers
 * itself in a static map under its runtime key when constructed. LifecycleDispatcher, once
 * registered as an Application's lifecycle callbacks, loops over that map and calls the matching
 * method on every module. Each of those methods calls a JS function named after the callback and
 * passes only the activity's hashCode, so scripts can tell instances apart. Bundles are never
 * passed to JavaScript.
 */
package tk.lannolin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.kuaishou.tk.api.export.sdk.V8Proxy;
import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tkruntime.v8.V8Object;

import java.util.HashMap;
import java.util.Map;

import runtime.RuntimeKey;
import tklog.AppLogger;
import tkmodule.TKModule;

/**
 * 提供Activity生命周期监听的功能。
 *
 * 提供onActivityCreated 等多个方法，需要在js中实现这些方法
 * 其中，参数（Activity的hashCode）用于区分不同的Activity实例
 */
@TK_EXPORT_CLASS("TKAndroidLifeCycle")
public class ActivityLifecycleModule extends TKModule {

    public ActivityLifecycleModule(NativeModuleInitParams params) {
        super(params);

        // A later module with the same runtime key replaces this one in the dispatcher map; an
        // entry stays until unregister is called with its key.
        LifecycleDispatcher.register(getRuntimeKey(), this);
    }

    /**
     * 与Application.ActivityLifecycleCallbacks中定义的方法对应
     */

    public void onActivityCreated2(Activity activity, Bundle savedInstanceState) {
        // The JS function name drops the trailing 2, and savedInstanceState is not forwarded.
        dispatchLifecycle("onActivityCreated", activity);
    }


    public void onActivityDestroyed2(Activity activity) {
        dispatchLifecycle("onActivityDestroyed", activity);
    }


    public void onActivityPaused2(Activity activity) {
        dispatchLifecycle("onActivityPaused", activity);
    }


    public void onActivityResumed2(Activity activity) {
        dispatchLifecycle("onActivityResumed", activity);
    }


    /**
     * Only the hashCode goes to JS, so outState cannot be filled from script.
     */
    public void onActivitySaveInstanceState2(Activity activity, Bundle outState) {
        dispatchLifecycle("onActivitySaveInstanceState", activity);
    }


    public void onActivityStarted2(Activity activity) {
        dispatchLifecycle("onActivityStarted", activity);
    }


    public void onActivityStopped2(Activity activity) {
        dispatchLifecycle("onActivityStopped", activity);
    }

    /**
     * 向js层分发此次生命周期回调
     *
     * @param lifecycleMethod 方法名
     * @param activity        适用于哪个Activity的回调
     */
    public final void dispatchLifecycle(String lifecycleMethod, @NonNull Activity activity) {
        V8Object v8 = getV8Object();
        // Failures are caught and logged per module, so one broken runtime does not stop the
        // dispatcher loop from reaching the others.
        try {
            // An invalid V8 object means the callback is skipped silently.
            if (V8Proxy.isV8Valid(v8)) {
                // The same Activity object yields the same value across its callbacks, letting JS
                // pair events such as created and destroyed.
                v8.executeJSFunction(lifecycleMethod, activity.hashCode());
            }
        } catch (Exception ex) {
            AppLogger.e("safelyCallLifecycle", ex);
        }
    }


    /**
     * 全局监听Activity的生命周期，分发给已注册的模块
     */
    public static class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

        /**
         * Static and shared by every module; because it is keyed by runtime key, at most one
         * module per runtime receives callbacks.
         */
        private static final Map<RuntimeKey, ActivityLifecycleModule> listeners = new HashMap<>();

        public static void register(@NonNull RuntimeKey RID, @NonNull ActivityLifecycleModule module) {
            listeners.put(RID, module);
        }

        public static void unregister(@NonNull RuntimeKey rid) {
            listeners.remove(rid);
        }


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Every registered module gets the event in map order, which HashMap does not define.
            for (Map.Entry<RuntimeKey, ActivityLifecycleModule> entry : listeners.entrySet()) {
                entry.getValue().onActivityCreated2(activity, savedInstanceState);
            }
        }


        @Override
        public void onActivityDestroyed(Activity activity) {
            for (Map.Entry<RuntimeKey, ActivityLifecycleModule> entry : listeners.entrySet()) {
                entry.getValue().onActivityDestroyed2(activity);
            }
        }


        @Override
        public void onActivityPaused(Activity activity) {
            for (Map.Entry<RuntimeKey, ActivityLifecycleModule> entry : listeners.entrySet()) {
                entry.getValue().onActivityPaused2(activity);
            }
        }


        @Override
        public void onActivityResumed(Activity activity) {
            for (Map.Entry<RuntimeKey, ActivityLifecycleModule> entry : listeners.entrySet()) {
                entry.getValue().onActivityResumed2(activity);
            }
        }


        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (Map.Entry<RuntimeKey, ActivityLifecycleModule> entry : listeners.entrySet()) {
                entry.getValue().onActivitySaveInstanceState2(activity, outState);
            }
        }


        @Override
        public void onActivityStarted(Activity activity) {
            for (Map.Entry<RuntimeKey, ActivityLifecycleModule> entry : listeners.entrySet()) {
                entry.getValue().onActivityStarted2(activity);
            }
        }


        @Override
        public void onActivityStopped(Activity activity) {
            // Same fan-out as the other callbacks. Modules are not removed on stop or destroy,
            // only through unregister.
            for (Map.Entry<RuntimeKey, ActivityLifecycleModule> entry : listeners.entrySet()) {
                entry.getValue().onActivityStopped2(activity);
            }
        }
    }
}
