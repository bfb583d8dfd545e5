/*
 * Supplies host facts for native code: device model, process ID, a fixed OS name, the
 * application's package name, and the calling thread's Looper or its hash code. Each value is
 * computed on every call, and nothing is cached.
 */
package com.kuaishou.kds.devtools.framework;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.Keep;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.reflect.Method;

@Keep
public class KdsDevtoolsPlatform {

  public String getDevice() {
    return Build.MODEL;
  }

  public String getPID() {
    Object result = PatchProxy.apply(this, KdsDevtoolsPlatform.class, "1");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return Integer.toString(android.os.Process.myPid());
  }

  public String getOS() {
    return "Android";
  }

  public String getContainer() {
    Object result = PatchProxy.apply(this, KdsDevtoolsPlatform.class, "2");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    try {
      // AppGlobals is reached by reflection; if the class, the method or the application is
      // unavailable, the catch returns "Unknown".
      Class<?> applicationGlobalsClass = Class.forName("android.app.AppGlobals");
      Method currentApplicationMethod = applicationGlobalsClass.getDeclaredMethod("getInitialApplication");
      Application app = (Application) currentApplicationMethod.invoke(null);
      return app.getPackageName();
    } catch (Exception e) {
      return "Unknown";
    }
  }

  public int getCurrentLooperID() {
    Object result = PatchProxy.apply(this, KdsDevtoolsPlatform.class, "3");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    Looper looper = Looper.myLooper();
    // A thread without a Looper reports 0, whereas KdsDevtoolsLooper.getID always hashes a real
    // looper.
    return looper == null ? 0 : looper.hashCode();
  }

  public Looper getCurrentLooper() {
    Object result = PatchProxy.apply(this, KdsDevtoolsPlatform.class, "4");
    if (result != PatchProxyResult.class) {
      return (Looper) result;
    }
    return Looper.myLooper();
  }
}
