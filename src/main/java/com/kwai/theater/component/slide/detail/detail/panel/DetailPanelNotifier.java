/*
 * A singleton hub that relays detail panel lifecycle events to registered DetailPanelListener
 * instances. Each notify method checks PatchProxy with its own key, then gives Utils.runOnUiThread
 * a SafeRunnable that walks the shared CopyOnWriteArraySet and calls the matching callback with
 * the captured arguments. Because the set is copy-on-write, register and unRegister can change it
 * while a delivery loop is iterating without a ConcurrentModificationException.
 */
package com.kwai.theater.component.slide.detail.detail.panel;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DetailPanelNotifier {
  /**
   * The set ignores duplicate registrations, so one listener gets each event once, but delivery
   * order is unspecified.
   */
  private Set<DetailPanelListener> mListeners;

  /**
   * The JVM initializes Holder, and so builds the instance, only when getInstance first reads
   * sInstance. Class initialization runs once even with concurrent callers.
   */
  public static class Holder {
    private static final DetailPanelNotifier sInstance = new DetailPanelNotifier();

    private Holder() {
    }
  }

  public static DetailPanelNotifier getInstance() {
    Object result = PatchProxy.apply(null, DetailPanelNotifier.class, "2");
    // When PatchProxy returns anything other than the sentinel, that object is returned and
    // Holder.sInstance is not touched.
    return result != PatchProxyResult.class ? (DetailPanelNotifier) result : Holder.sInstance;
  }

  public void notifyHalfToFullEnd(@PanelType final int panelType, final BaseKSFragment kSFragment) {
    if (PatchProxy.applyVoidIntObject(DetailPanelNotifier.class, "10", this, panelType, kSFragment)) {
      return;
    }
    Utils.runOnUiThread(new SafeRunnable() {
      @Override
      public void doTask() {
        // The runnable's own check uses key "1" with its anonymous class, so it is separate from
        // the outer key "10" and from the constructor's "1" on DetailPanelNotifier.
        if (PatchProxy.applyVoid(this, getClass(), "1")) {
          return;
        }
        // The set is iterated over a snapshot; registering or unregistering from inside a callback
        // takes effect for later events.
        Iterator it = DetailPanelNotifier.this.mListeners.iterator();
        while (it.hasNext()) {
          DetailPanelListener detailPanelListener = (DetailPanelListener) it.next();
          detailPanelListener.onHalfToFullEnd(panelType, kSFragment);
        }
      }
    });
  }

  /**
   * This follows the same flow as notifyHalfToFullEnd with key "11". Keys "1" to "11" each belong
   * to exactly one member of this class.
   */
  public void notifyHalfToFullStart(@PanelType final int panelType, final BaseKSFragment kSFragment) {
    if (PatchProxy.applyVoidIntObject(DetailPanelNotifier.class, "11", this, panelType, kSFragment)) {
      return;
    }
    Utils.runOnUiThread(new SafeRunnable() {
      @Override
      public void doTask() {
        if (PatchProxy.applyVoid(this, getClass(), "1")) {
          return;
        }
        Iterator it = DetailPanelNotifier.this.mListeners.iterator();
        while (it.hasNext()) {
          DetailPanelListener detailPanelListener = (DetailPanelListener) it.next();
          detailPanelListener.onHalfToFullStart(panelType, kSFragment);
        }
      }
    });
  }

  public void notifyPanelHideEnd(@PanelType final int panelType, final BaseKSFragment kSFragment) {
    if (PatchProxy.applyVoidIntObject(DetailPanelNotifier.class, "9", this, panelType, kSFragment)) {
      return;
    }
    Utils.runOnUiThread(new SafeRunnable() {
      @Override
      public void doTask() {
        if (PatchProxy.applyVoid(this, getClass(), "1")) {
          return;
        }
        // With no listeners registered, the loop does nothing, but the runnable is still handed to
        // Utils.runOnUiThread.
        Iterator it = DetailPanelNotifier.this.mListeners.iterator();
        while (it.hasNext()) {
          DetailPanelListener detailPanelListener = (DetailPanelListener) it.next();
          detailPanelListener.onPanelHideEnd(panelType, kSFragment);
        }
      }
    });
  }

  public void notifyPanelHideStart(@PanelType final int panelType, final BaseKSFragment kSFragment) {
    if (PatchProxy.applyVoidIntObject(DetailPanelNotifier.class, "8", this, panelType, kSFragment)) {
      return;
    }
    Utils.runOnUiThread(new SafeRunnable() {
      @Override
      public void doTask() {
        if (PatchProxy.applyVoid(this, getClass(), "1")) {
          return;
        }
        Iterator it = DetailPanelNotifier.this.mListeners.iterator();
        while (it.hasNext()) {
          DetailPanelListener detailPanelListener = (DetailPanelListener) it.next();
          // A listener that throws ends this loop, so listeners later in the iteration miss this
          // event.
          detailPanelListener.onPanelHideStart(panelType, kSFragment);
        }
      }
    });
  }

  public void notifyPanelShowEnd(@PanelType final int panelType, final BaseKSFragment kSFragment, final int dialogHeight) {
    // isSupport is checked first, so the two ints are boxed with Integer.valueOf only when
    // PatchProxy can be consulted.
    if (PatchProxy.isSupport(DetailPanelNotifier.class) && PatchProxy.applyVoidThreeRefs(Integer.valueOf(panelType), kSFragment, Integer.valueOf(dialogHeight), this, DetailPanelNotifier.class, "7")) {
      return;
    }
    Utils.runOnUiThread(new SafeRunnable() {
      @Override
      public void doTask() {
        if (PatchProxy.applyVoid(this, getClass(), "1")) {
          return;
        }
        Iterator it = DetailPanelNotifier.this.mListeners.iterator();
        while (it.hasNext()) {
          DetailPanelListener detailPanelListener = (DetailPanelListener) it.next();
          // dialogHeight is passed as given, and zero or negative values are not filtered.
          detailPanelListener.onPanelShowEnd(panelType, kSFragment, dialogHeight);
        }
      }
    });
  }

  public void notifyPanelShowStart(@PanelType final int panelType, final BaseKSFragment kSFragment) {
    if (PatchProxy.applyVoidIntObject(DetailPanelNotifier.class, "6", this, panelType, kSFragment)) {
      return;
    }
    Utils.runOnUiThread(new SafeRunnable() {
      @Override
      public void doTask() {
        if (PatchProxy.applyVoid(this, getClass(), "1")) {
          return;
        }
        Iterator it = DetailPanelNotifier.this.mListeners.iterator();
        while (it.hasNext()) {
          DetailPanelListener detailPanelListener = (DetailPanelListener) it.next();
          detailPanelListener.onPanelShowStart(panelType, kSFragment);
        }
      }
    });
  }

  public void notifyPanelTranslate(@PanelType final int panelType, final float animFraction, final boolean isShow, BaseKSFragment baseKSFragment, final int dialogHeight) {
    // The five arguments are boxed into an Object array only when isSupport is true, so calls with
    // it false skip that allocation.
    if (PatchProxy.isSupport(DetailPanelNotifier.class)) {
      Object[] objArr = {Integer.valueOf(panelType), Float.valueOf(animFraction), Boolean.valueOf(isShow), baseKSFragment, Integer.valueOf(dialogHeight)};
      if (PatchProxy.applyVoid(objArr, this, DetailPanelNotifier.class, "5")) {
        return;
      }
    }
    Utils.runOnUiThread(new SafeRunnable() {
      @Override
      public void doTask() {
        if (PatchProxy.applyVoid(this, getClass(), "1")) {
          return;
        }
        Iterator it = DetailPanelNotifier.this.mListeners.iterator();
        while (it.hasNext()) {
          DetailPanelListener detailPanelListener = (DetailPanelListener) it.next();
          // animFraction reaches listeners unchanged, and nothing here clamps or validates it.
          detailPanelListener.onPanelTranslate(panelType, animFraction, isShow, baseKSFragment, dialogHeight);
        }
      }
    });
  }

  public void register(DetailPanelListener detailPanelListener) {
    if (PatchProxy.applyVoidOneRefs(detailPanelListener, this, DetailPanelNotifier.class, "3")) {
      return;
    }
    // Null is filtered here because a CopyOnWriteArraySet would store it, and the delivery loops
    // would then call a method on null.
    if (detailPanelListener != null) {
      this.mListeners.add(detailPanelListener);
    }
  }

  public void unRegister(DetailPanelListener detailPanelListener) {
    if (PatchProxy.applyVoidOneRefs(detailPanelListener, this, DetailPanelNotifier.class, "4")) {
      return;
    }
    // Removing a listener that was never registered, or null, leaves the set unchanged.
    this.mListeners.remove(detailPanelListener);
  }

  private DetailPanelNotifier() {
    if (PatchProxy.applyVoid(this, DetailPanelNotifier.class, "1")) {
      return;
    }
    // With copy-on-write, each register and unRegister copies the backing array, which suits many
    // notifications and few registrations.
    this.mListeners = new CopyOnWriteArraySet<>();
  }
}
