/*
 * Adapts an Android Looper for native code. It wraps the looper in a Handler, reports an ID taken
 * from the looper's hash code, and posts native runnable handles to that looper's thread. Each
 * posted handle is wrapped in a NativeRunnable, which runs it through nativeRun when the Handler
 * delivers it. The wrapper calls nativeDestroy from finalize once it is garbage collected.
 */
package com.kuaishou.kds.devtools.framework;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

@Keep
public class KdsDevtoolsLooper {

  public KdsDevtoolsLooper(
      Looper looper) {
    if (PatchProxy.applyVoidOneRefs(looper, this, KdsDevtoolsLooper.class, "1")) {
      return;
    }
    mHandler = new Handler(looper);
  }

  public int getID() {
    Object result = PatchProxy.apply(this, KdsDevtoolsLooper.class, "2");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // Matches KdsDevtoolsPlatform.getCurrentLooperID when that is called on this looper's thread,
    // since both use Looper.hashCode.
    return mHandler.getLooper().hashCode();
  }

  public void post(long nativeRunnable) {
    if (PatchProxy.applyVoidLong(KdsDevtoolsLooper.class, "3", this, nativeRunnable)) {
      return;
    }
    mHandler.post(new NativeRunnable(nativeRunnable));
  }

  private static native void nativeDestroy(long runnable);

  private static native void nativeRun(long runnable);

  public static class NativeRunnable implements Runnable {

    public NativeRunnable(long runnable) {
      if (PatchProxy.applyVoidLong(NativeRunnable.class, "1", this, runnable)) {
        return;
      }
      mRunnable = runnable;
    }

    /**
     * The native handle is released only when the wrapper is collected, which happens after run
     * has finished or without run ever being called if the post never executes.
     */
    @Override
    public void finalize() {
      if (PatchProxy.applyVoid(this, NativeRunnable.class, "3")) {
        return;
      }
      nativeDestroy(mRunnable);
    }

    @Override
    public void run() {
      if (PatchProxy.applyVoid(this, NativeRunnable.class, "2")) {
        return;
      }
      nativeRun(mRunnable);
    }

    private long mRunnable;
  }

  private Handler mHandler;
}
