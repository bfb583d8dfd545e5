/*
 * Starts the WeaponHI component once the user has agreed to the privacy policy, then keeps passing
 * it app lifecycle signals and later values. init either calls initWeapon at once or registers a
 * one-shot PrivacyAgreeListener that calls it on agreement. initWeapon is guarded by the shared
 * sHasInit flag, so only its first call does any work, and that call registers the lifecycle
 * adapter. update forwards a value only once that flag is set. Every method here first calls
 * PatchProxy and returns without running its body when that call returns true.
 */
package com.kwai.theater.framework.core.army;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.kuaishou.weapon.i.WeaponHI;
import com.kuaishou.weapon.i.WeaponM;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.privacy.PrivacyAgreeListener;
import com.kwai.theater.framework.core.privacy.PrivacyAgreeManager;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Async;

import java.util.concurrent.atomic.AtomicBoolean;

public class ArmyInitHelper {
    private static final String TAG = "ArmyInitHelper";
    /**
     * Set by the first initWeapon call and read by update; getAndSet checks and marks in one
     * atomic step, so two threads racing into initWeapon can't both initialize.
     */
    private static final AtomicBoolean sHasInit = new AtomicBoolean();

    public static void init(final Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, ArmyInitHelper.class, "1")) return;
        try {
            if (PrivacyAgreeManager.getInstance().isAgreePrivacy()) {
                initWeapon(context);
            } else {
                // Defer initialization until the user agrees to the privacy policy
                PrivacyAgreeManager.getInstance().register(new PrivacyAgreeListener() {
                    @Override
                    public void onPrivacyAgree() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) return;
                        // Unregistering makes the listener one-shot; without it the sHasInit flag
                        // would still block a second initialization, but the listener would stay
                        // registered.
                        PrivacyAgreeManager.getInstance().unRegister(this);
                        initWeapon(context);
                    }
                });
            }
        } catch (Throwable th) {
            // Any failure, including one from the privacy manager, is only logged, so the caller
            // gets no signal that initialization did not happen.
            Logger.printStackTraceOnly(th);
        }
    }

    private static void initWeapon(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, ArmyInitHelper.class, "2")) {
            return;
        }
        // The flag is set before WeaponHI.init runs, so if that call throws, later calls still
        // return here and initialization is never retried.
        if (sHasInit.getAndSet(true)) {
            return;
        }
        // Uses the application context, so the component gets the app-wide context even when init
        // was handed an Activity.
        WeaponHI.init(context.getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_KEY", true, 0);
        WeaponHI.setPS(true);
        registerLifeCycleListenAdapter();
    }

    /**
     * Each call adds a new adapter with no duplicate check; initWeapon calls it only once, but a
     * direct call from elsewhere would register a second adapter and every lifecycle report would
     * be sent twice.
     */
    public static void registerLifeCycleListenAdapter() {
        if (PatchProxy.applyVoid(null, ArmyInitHelper.class, "4")) return;
        LifecycleListenerAdapter lifecycleListenerAdapter = new LifecycleListenerAdapter() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle bundle) {
                if (PatchProxy.applyVoidTwoRefs(activity, bundle, this, getClass(), "1")) {
                    return;
                }
                super.onActivityCreated(activity, bundle);
                // The class name is read inside the callback and only the string is captured by
                // the task, so the queued task holds no reference to the Activity.
                final String name = activity.getClass().getName();
                Async.execute(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) return;
                        WeaponM.hac(name);
                    }
                });
            }

            @Override
            public void onBackToBackground() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) return;
                super.onBackToBackground();
                // Going to the background and coming to the foreground pass different fixed codes
                // to the same WeaponHI.t call.
                WeaponHI.t(115);
            }

            @Override
            public void onBackToForeground() {
                if (PatchProxy.applyVoid(this, getClass(), "3")) return;
                super.onBackToForeground();
                WeaponHI.t(104);
            }
        };
        ActivityContext.getInstance().registerLifecycleListener(lifecycleListenerAdapter);
    }

    public static void update(String value) {
        if (PatchProxy.applyVoidOneRefs(value, null, ArmyInitHelper.class, "3")) {
            return;
        }
        try {
            // Values that arrive before initialization are dropped rather than queued, and they
            // are not replayed once init completes.
            if (sHasInit.get()) {
                WeaponHI.setG(value);
            }
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
    }
}
