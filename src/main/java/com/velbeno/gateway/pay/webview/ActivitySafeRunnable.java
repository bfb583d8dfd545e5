/*
 * Base for work posted to the main thread that must not keep an Activity alive. It holds the
 * Activity only through a WeakReference, and run() calls the subclass's safeRun() only while that
 * Activity is still reachable and not finishing. Any exception from safeRun() is printed instead
 * of rethrown.
 */
package com.velbeno.gateway.pay.webview;

import android.app.Activity;

import androidx.annotation.MainThread;

import com.kwai.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 防止Activity泄露的Runnable
 */

abstract public class ActivitySafeRunnable<T extends Activity> implements Runnable {

  public WeakReference<T> mActivityReference;

  public ActivitySafeRunnable(T activity) {
    if (PatchProxy.applyVoidOneRefs(activity, this, ActivitySafeRunnable.class, "1")) {
      return;
    }
    mActivityReference = new WeakReference<>(activity);
  }

  @MainThread
  abstract public void safeRun();

  @Override
  @MainThread
  public void run() {
    if (PatchProxy.applyVoid(this, ActivitySafeRunnable.class, "2")) {
      return;
    }
    Activity activity = mActivityReference.get();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    try {
      safeRun();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
