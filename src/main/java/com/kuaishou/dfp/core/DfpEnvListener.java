/*
 * Answers integer-coded data requests from a host and switches an environment retry mechanism on
 * and off. getDfpData maps each known code to a value from DfpManager, DeviceIdHolder,
 * DfpBuildInfo or OaidHelper, and returns null for any other code. doDfpFunction code 1114123
 * registers a connectivity receiver in env mode and an activity lifecycle listener, records the
 * attempt and bumps a shared counter. Code 1114124 removes them again. The registered flag links
 * the two paths, so a start runs once until a stop clears it.
 */
package com.kuaishou.dfp.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;

import com.kuaishou.dfp.common.CommonUtils2;
import com.kuaishou.dfp.common.DfpLogger;
import com.kuaishou.dfp.common.LifecycleListener2;
import com.kuaishou.dfp.common.env.retry.DfpCounters;
import com.kuaishou.dfp.receiver.NetworkChangeReceiver;
import com.kuaishou.romid.inlet.OaidHelper;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicBoolean;

public class DfpEnvListener implements nl.DfpFunctionHost {
    private Context appContext;
    private LifecycleListener2 lifecycleListener;
    private NetworkChangeReceiver networkReceiver;
    private AtomicBoolean registered = new AtomicBoolean(false);

    @Override
    public Object getDfpData(int type) {
        // Each method first offers the call to PatchProxy; any result other than the
        // PatchProxyResult.class marker is returned in place of running the body.
        Object result = PatchProxy.applyInt(DfpEnvListener.class, "2", this, type);
        if (result != PatchProxyResult.class) {
            return result;
        }
        switch (type) {
            case 1114120: {
                // Passing true makes a clone-app environment yield an empty id, which is then
                // reported as the KWE_N placeholder instead of an empty string.
                String dfpId = DfpManager.getInstance(this.appContext).getDfpId(DeviceIdHolder.getInstance().getDeviceId(), true);
                return TextUtils.isEmpty(dfpId) ? "KWE_N" : dfpId;
            }
            case 1114121:
                return new Pair<>(1, "KWE_NS");
            case 1114122:
                return DfpBuildInfo.getVersion();
            case 1114125:
                return DeviceIdHolder.getInstance().getEnvData();
            case 1114126:
                return DeviceIdHolder.getInstance().getExtraData();
            case 1114128:
                return OaidHelper.getSingletonInstance().getOaidInner();
            default:
                return null;
        }
    }

    public DfpEnvListener(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, DfpEnvListener.class, "1")) {
            return;
        }
        this.appContext = context;
    }

    @Override
    public void doDfpFunction(int function) {
        // A true result from applyVoidInt means the call was already handled, so nothing below
        // runs; codes other than the two handled ones do nothing.
        if (!PatchProxy.applyVoidInt(DfpEnvListener.class, "3", this, function)) {
            if (function != 1114123) {
                if (function == 1114124) {
                    try {
                        // Teardown runs only after a successful start, so repeated stop calls do
                        // nothing.
                        if (this.registered.get()) {
                            DfpLogger.logInfo("removeEnvRetryLadder");
                            if (this.networkReceiver != null) {
                                this.appContext.unregisterReceiver(this.networkReceiver);
                                this.networkReceiver = null;
                            }
                            if (this.lifecycleListener != null) {
                                this.lifecycleListener.release();
                            }
                            CommonUtils2.updateEnvRetry(this.appContext, 0, true);
                            // The flag is cleared last. If unregisterReceiver throws, the flag
                            // stays set and a later stop call tries the teardown again.
                            this.registered.set(false);
                        }
                    } catch (Throwable e) {
                        DfpLogger.logError(e);
                    }
                }
            } else if (this.registered.compareAndSet(false, true)) {
                try {
                    if (this.networkReceiver == null) {
                        DfpLogger.logInfo("register Env net!");
                        this.networkReceiver = new NetworkChangeReceiver();
                        this.networkReceiver.setEnvMode(true);
                        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                        this.appContext.registerReceiver(this.networkReceiver, intentFilter);
                    }
                    // Gets the process Application through reflection on
                    // ActivityThread.currentApplication rather than from appContext. If reflection
                    // throws, the catch also skips the retry bookkeeping below.
                    Class<?> cls = Class.forName("android.app.ActivityThread");
                    Application application = (Application) cls.getDeclaredMethod("currentApplication", new Class[0]).invoke(cls.getDeclaredMethod("currentActivityThread", new Class[0]).invoke((Object) null, new Object[0]), new Object[0]);
                    if (application != null) {
                        DfpLogger.logInfo("env register listener");
                        this.lifecycleListener = new LifecycleListener2(application, 2);
                        application.registerActivityLifecycleCallbacks(this.lifecycleListener);
                    }
                    // Records the attempt with the counter's value before incrementing it, so the
                    // first start records 0 and the next records 1. The counter is static, so it
                    // is shared across instances.
                    CommonUtils2.updateEnvRetry(this.appContext, DfpCounters.envRetryCount, false);
                    DfpCounters.envRetryCount++;
                } catch (Throwable e) {
                    DfpLogger.logError(e);
                }
            }
        }
    }
}
