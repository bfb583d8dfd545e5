/*
 * Exposes the app's lifecycle to script code as a global object named by MODULE_NAME. The
 * constructor registers one listener with the offline executor. Its activity events go to native
 * listeners added through addListener, and foreground and background switches call every
 * registered script callback with state 1 or 2. Script callbacks are stored under ids from an
 * incrementing counter, so unregistering needs the id returned at registration. onDestroy removes
 * the executor listener by the id saved at construction.
 */
package com.kwad.tachikoma.appstate;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwad.components.offline.api.OfflineManager;
import com.kwad.components.offline.api.core.api.ILifeCycleListener;
import com.kwad.tachikoma.utils.JsFunctionHolder;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tkruntime.v8.V8Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import player.PlayerLogCallbacks;
import tkmodule.TKModule;

@TK_EXPORT_CLASS(globalObject = true, value = AppStateModule.MODULE_NAME)
public class AppStateModule extends TKModule {

    public static final String MODULE_NAME = "KSAdTKApplication";
    /**
     * These two values are passed to script callbacks and returned by getCurrentAppState: 1 means
     * foreground and 2 means background.
     */
    private static final int FOREGROUND_STATE = 1;
    private static final int BACKGROUND_STATE = 2;


    //Listener 管理
    private int lifeCycleListenerId;
    /**
     * The counter starts at 0 and is incremented before use, so the first callback id is 1 and ids
     * are never handed out twice.
     */
    private AtomicInteger callbackIdCounter = new AtomicInteger(0);
    private Map<Integer, JsFunctionHolder> callbacks = new HashMap<>();
    private List<ILifeCycleListener> listeners = new ArrayList<>();

    public AppStateModule(@NonNull NativeModuleInitParams initParams) {
        super(initParams);
        // The returned id is kept so that onDestroy can unregister this exact listener.
        lifeCycleListenerId = OfflineManager.getExecutor().lifeCycle()
                .registerLifeCycleListener(
                        new ILifeCycleListener() {
                            @Override
                            public void onActivityCreated(Activity activity, Bundle bundle) {
                                for (ILifeCycleListener item : listeners) {
                                    item.onActivityCreated(activity, bundle);
                                }
                            }

                            @Override
                            public void onActivityResumed(Activity activity) {
                                for (ILifeCycleListener item : listeners) {
                                    item.onActivityResumed(activity);
                                }
                            }


                            @Override
                            public void onActivityPaused(Activity activity) {
                                for (ILifeCycleListener item : listeners) {
                                    item.onActivityPaused(activity);
                                }
                            }

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                for (ILifeCycleListener item : listeners) {
                                    item.onActivityDestroyed(activity);
                                }
                            }

                            @Override
                            public void onBackToForeground() {
                                // The loop walks a copy of the entries, so a callback that
                                // registers or unregisters during the call does not change the map
                                // being iterated and cannot cause a
                                // ConcurrentModificationException.
                                for (Map.Entry<Integer, JsFunctionHolder> item : new ArrayList<>(callbacks.entrySet())) {
                                    item.getValue().call(null, FOREGROUND_STATE);
                                }
                            }

                            @Override
                            public void onBackToBackground() {
                                for (Map.Entry<Integer, JsFunctionHolder> item : new ArrayList<>(callbacks.entrySet())) {
                                    item.getValue().call(null, BACKGROUND_STATE);
                                }
                            }
                        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call, the executor would keep delivering lifecycle events to this module's
        // listener after the module is destroyed.
        OfflineManager.getExecutor().lifeCycle().unregisterLifeCycleListener(lifeCycleListenerId);
    }

    @TK_EXPORT_METHOD("getCurrentPage")
    public Object getCurrentPage() {
        // The method returns null when no activity is current or no player log callbacks are
        // available. Otherwise it builds a page from both.
        Activity currentActivity = OfflineManager.getExecutor().lifeCycle().getCurrentActivity();
        if (currentActivity == null) {
            return null;
        }

        PlayerLogCallbacks playerLogCallbacks = getPlayerLogCallbacks();
        if (playerLogCallbacks == null) {
            return null;
        }

        return PageModule.createPage(currentActivity, playerLogCallbacks);
    }

    @TK_EXPORT_METHOD("getCurrentAppState")
    public int getCurrentAppState() {
        if (OfflineManager.getExecutor().lifeCycle().isAppOnForeground()) {
            return FOREGROUND_STATE;
        }
        return BACKGROUND_STATE;
    }

    @TK_EXPORT_METHOD("registerAppLifeCycleCallback")
    public int registerAppLifeCycleCallback(V8Function callback) {
        JsFunctionHolder jsFunctionHolder = new JsFunctionHolder(callback, getPlayerLogCallbacks());
        // Two registrations return ids 1 and 2. Unregistering 1 leaves 2 in place, and the next
        // registration returns 3.
        int id = callbackIdCounter.incrementAndGet();
        callbacks.put(id, jsFunctionHolder);
        return id;
    }

    /**
     * Native listeners receive only the four activity events. Foreground and background switches
     * reach only the script callbacks.
     */
    public void addListener(ILifeCycleListener listener) {
        listeners.add(listener);
    }

    @TK_EXPORT_METHOD("unregisterAppLifeCycleCallback")
    public void unregisterAppLifeCycleCallback(int id) {
        // The int is boxed to an Integer, so Map.remove(Object) matches the stored keys. An id
        // that is not present leaves the map unchanged.
        callbacks.remove(id);
    }
}
