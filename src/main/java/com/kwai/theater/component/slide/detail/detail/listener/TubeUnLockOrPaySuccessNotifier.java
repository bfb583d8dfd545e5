/*
 * A singleton that fans an unlock-or-pay success event out to TubeUnLockOrPaySuccessListener
 * instances. The JVM builds the instance when Holder is first used, and the constructor creates
 * the ArrayList shared by register, unRegister and notifyUnLockOrPaySuccess. Notifying hands
 * Utils.runOnUiThread a runnable that walks a copy of that list, calling listeners in registration
 * order.
 */
package com.kwai.theater.component.slide.detail.detail.listener;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TubeUnLockOrPaySuccessNotifier {
  /**
   * The list allows duplicates: a listener registered twice is called twice per notification, and
   * each unRegister call removes only one of its entries.
   */
  private List<TubeUnLockOrPaySuccessListener> mListeners;

  public static class Holder {
    private static final TubeUnLockOrPaySuccessNotifier sInstance = new TubeUnLockOrPaySuccessNotifier();

    private Holder() {
    }
  }

  public static TubeUnLockOrPaySuccessNotifier getInstance() {
    Object result = PatchProxy.apply(null, TubeUnLockOrPaySuccessNotifier.class, "2");
    // PatchProxyResult.class is the sentinel meaning the call was not handled, and any other
    // result is returned in place of the singleton.
    if (result != PatchProxyResult.class) {
      return (TubeUnLockOrPaySuccessNotifier) result;
    }
    return Holder.sInstance;
  }

  public void notifyUnLockOrPaySuccess() {
    if (PatchProxy.applyVoid(this, TubeUnLockOrPaySuccessNotifier.class, "5")) {
      return;
    }
    Utils.runOnUiThread(new SafeRunnable() {
      @Override
      public void doTask() {
        if (PatchProxy.applyVoid(this, getClass(), "1")) {
          return;
        }
        // A copy of the list is iterated, so registering or unregistering from inside a callback
        // takes effect from the next notification.
        Iterator it = new ArrayList<>(TubeUnLockOrPaySuccessNotifier.this.mListeners).iterator();
        while (it.hasNext()) {
          TubeUnLockOrPaySuccessListener tubeUnLockOrPaySuccessListener = (TubeUnLockOrPaySuccessListener) it.next();
          tubeUnLockOrPaySuccessListener.onUnLockOrPaySuccess();
        }
      }
    });
  }

  public void register(TubeUnLockOrPaySuccessListener tubeUnLockOrPaySuccessListener) {
    // A null listener is dropped here, so the delivery loop never meets null.
    if (!PatchProxy.applyVoidOneRefs(tubeUnLockOrPaySuccessListener, this, TubeUnLockOrPaySuccessNotifier.class, "3") && tubeUnLockOrPaySuccessListener != null) {
      this.mListeners.add(tubeUnLockOrPaySuccessListener);
    }
  }

  public void unRegister(TubeUnLockOrPaySuccessListener tubeUnLockOrPaySuccessListener) {
    if (PatchProxy.applyVoidOneRefs(tubeUnLockOrPaySuccessListener, this, TubeUnLockOrPaySuccessNotifier.class, "4")) {
      return;
    }
    this.mListeners.remove(tubeUnLockOrPaySuccessListener);
  }

  private TubeUnLockOrPaySuccessNotifier() {
    if (PatchProxy.applyVoid(this, TubeUnLockOrPaySuccessNotifier.class, "1")) {
      return;
    }
    this.mListeners = new ArrayList();
  }
}
