/*
 * Android service that hosts a WebView child process by delegating to an implementation obtained
 * lazily from WebViewFactory on the first bind. Before the implementation's onCreate runs, the
 * service passes it a bundle of timestamps covering app creation, service creation, binding and
 * the lookup itself. If the lookup fails, a failure event carrying the loader steps, exception and
 * load error is reported, and binding returns null.
 */
package com.kuaishou.webkit.process;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.kuaishou.webkit.WebViewFactory;
import com.kuaishou.webkit.internal.EventReporter;
import com.kuaishou.webkit.internal.KsWebViewUtils;
import com.kuaishou.webkit.internal.Logger;

public class ChildProcessService extends Service {
    /**
     * Set by onApplicationCreate; stays 0 if that is never called before the first bind.
     */
    private static long sApplicatinOnCreateTime;
    private ChildProcessInterface mChildProcess;
    private long mOnBindTime;
    private long mOnCreateTime;

    public static void onApplicationCreate() {
        sApplicatinOnCreateTime = System.currentTimeMillis();
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        this.mOnBindTime = System.currentTimeMillis();
        // Only the first successful bind creates the implementation and later binds reuse it;
        // after a failed lookup, each bind retries.
        if (this.mChildProcess == null) {
            long createStartTime = System.currentTimeMillis();
            this.mChildProcess = WebViewFactory.getChildProcessInterface(intent);
            long createFinishTime = System.currentTimeMillis();
            if (this.mChildProcess != null) {
                Bundle extras = intent.getExtras();
                extras.putLong(ChildProcessInterface.APPLICATION_ON_CREATE_TIME, sApplicatinOnCreateTime);
                extras.putLong(ChildProcessInterface.SERVICE_ON_CREATE_TIME, this.mOnCreateTime);
                extras.putLong(ChildProcessInterface.SERVICE_ON_BIND_TIME, this.mOnBindTime);
                extras.putLong(ChildProcessInterface.PROCESS_IMPL_CREATE_START_TIME, createStartTime);
                extras.putLong(ChildProcessInterface.PROCESS_IMPL_CREATE_FINISH_TIME, createFinishTime);
                // Timing data goes in before onCreate, so the implementation already holds it when
                // its onCreate runs.
                this.mChildProcess.setMiscMessage(ChildProcessInterface.KWM_SYNC_TIME_INFO, extras);
                this.mChildProcess.onCreate(getApplicationContext(), this);
                Logger.i("kwv", "child process ok");
            } else {
                String failInfo = "step" + KsWebViewUtils.getLoaderStep() + ";exp:" + KsWebViewUtils.getException() + "le:" + KsWebViewUtils.getLoadError();
                EventReporter.onEvent("core_renderer_provider_failed", "info", failInfo);
                Logger.i("kwv", "child process failed info:" + failInfo);
            }
        }
        ChildProcessInterface childProcessInterface = this.mChildProcess;
        if (childProcessInterface != null) {
            return childProcessInterface.onBind(intent);
        }
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        this.mOnCreateTime = System.currentTimeMillis();
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        if (this.mChildProcess != null) {
            // On one specific manufacturer and model, the implementation's onDestroy runs on a new
            // thread, so this method returns without waiting for it.
            if (Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("M2104K10AC")) {
                new Thread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        ChildProcessService.this.mChildProcess.onDestroy();
                    }
                }).start();
            } else {
                this.mChildProcess.onDestroy();
            }
        }
    }
}
