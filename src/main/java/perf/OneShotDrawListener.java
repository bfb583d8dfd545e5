/*
 * attachWithProceed registers one instance both as a pre-draw listener and as an attach-state
 * listener of the view. The first pre-draw unregisters both and then runs the task, while
 * detaching the view from its window unregisters them without running it. The observer is cached
 * at construction and replaced on reattach, because a ViewTreeObserver can stop being alive.
 */
package perf;

import android.view.View;
import android.view.ViewTreeObserver;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/** Runs a task once on the next pre-draw of a view, then removes itself. */
public class OneShotDrawListener
    implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
  private View view;
  private ViewTreeObserver observer;
  private Runnable listener;
  /**
   * This value is returned from onPreDraw, where false cancels that drawing pass. It must not be
   * null when the constructor is called directly, since it is unboxed there.
   */
  private Boolean proceed;

  public OneShotDrawListener(View view, Runnable listener, Boolean proceed) {
    if (PatchProxy.applyVoidThreeRefs(
        view,
        listener,
        proceed,
        this,
        OneShotDrawListener.class,
        "1")) {
      return;
    }

    this.view = view;
    this.observer = this.view.getViewTreeObserver();
    this.listener = listener;
    this.proceed = proceed;
  }

  public static OneShotDrawListener attach(View view, Runnable listener) {
    Object result =
        PatchProxy.applyTwoRefs(
            view, listener, null, OneShotDrawListener.class, "2");
    if (result != PatchProxyResult.class) {
      return (OneShotDrawListener) result;
    }

    // The default of true lets the frame draw.
    return attachWithProceed(view, listener, true);
  }

  public static OneShotDrawListener attachWithProceed(
      View view, Runnable listener, boolean proceed) {
    Object result =
        PatchProxy.applyObjectObjectBoolean(
            OneShotDrawListener.class, "3", null, view, listener, proceed);
    if (result != PatchProxyResult.class) {
      return (OneShotDrawListener) result;
    }

    OneShotDrawListener l = new OneShotDrawListener(view, listener, proceed);
    view.getViewTreeObserver().addOnPreDrawListener(l);
    view.addOnAttachStateChangeListener(l);
    return l;
  }

  public void detach() {
    if (PatchProxy.applyVoid(this, OneShotDrawListener.class, "5")) {
      return;
    }

    // A dead observer throws when used, so the view's current observer is used instead.
    if (this.observer.isAlive()) {
      this.observer.removeOnPreDrawListener(this);
    } else {
      this.view.getViewTreeObserver().removeOnPreDrawListener(this);
    }
    this.view.removeOnAttachStateChangeListener(this);
  }

  @Override
  public boolean onPreDraw() {
    Object result =
        PatchProxy.apply(this, OneShotDrawListener.class, "4");
    if (result != PatchProxyResult.class) {
      return ((Boolean) result).booleanValue();
    }

    // Unregistering before running means a task that triggers another draw does not run again.
    detach();
    listener.run();
    return proceed;
  }

  @Override
  public void onViewAttachedToWindow(View v) {
    if (PatchProxy.applyVoidOneRefs(v, this, OneShotDrawListener.class, "6")) {
      return;
    }

    // Refreshes the cached observer, since the view may now hold a new one.
    this.observer = v.getViewTreeObserver();
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    if (PatchProxy.applyVoidOneRefs(v, this, OneShotDrawListener.class, "7")) {
      return;
    }

    detach();
  }
}
