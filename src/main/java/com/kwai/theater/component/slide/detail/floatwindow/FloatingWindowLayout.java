/*
 * Frame layout that turns drag gestures into moves of the floating window through the
 * FloatingWindowManager singleton, and clips itself to a rounded rectangle. onInterceptTouchEvent
 * records the down position and takes over the gesture only once the finger travels past the touch
 * slop, so children still receive taps. onTouchEvent then sends each move's screen-space delta to
 * the manager, calls settle on release, and reports drag start and end to the optional
 * FloatingWindowListener. The outline is installed once, after the first measure with a nonzero
 * size.
 */
package com.kwai.theater.component.slide.detail.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FloatingWindowLayout extends FrameLayout {
  /**
   * Local coordinates of the last down; they are used only for the touch-slop test.
   */
  private float downX;
  private float downY;
  /**
   * Armed on each down and cleared on the first move handled by onTouchEvent, so onDragStart fires
   * once per gesture.
   */
  private boolean isDragStart;
  /**
   * May be null; each callback is skipped when no listener is set.
   */
  @Nullable private FloatingWindowListener listener;
  /**
   * Set once the outline provider is installed, so later measures do not install it again.
   */
  private boolean outlineApplied;
  /**
   * Screen coordinates of the previous handled event; each move's delta is measured from here, and
   * then this position is moved forward to the current event.
   */
  private float rawDownX;
  private float rawDownY;

  // Clips the layout to a rounded rectangle of its measured size.
  private final class RoundOutlineProvider extends ViewOutlineProvider {
    public RoundOutlineProvider() {
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(@NotNull View view, @NotNull Outline outline) {
      // When the proxy call returns true, the outline is left as it is.
      if (PatchProxy.applyVoidTwoRefs(view, outline, this, RoundOutlineProvider.class, "1")) {
        return;
      }
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(outline, "outline");
      // Uses the measured size at the time the outline is queried, with a corner radius of 12 dp
      // converted to pixels.
      outline.setRoundRect(
          0,
          0,
          FloatingWindowLayout.this.getMeasuredWidth(),
          FloatingWindowLayout.this.getMeasuredHeight(),
          ViewUtils.dip2px(FloatingWindowLayout.this.getContext(), 12.0f));
    }
  }

  /**
   * Delegates to the synthetic constructor with mask bit 2 set, which replaces the attribute set
   * with null.
   */
  @JvmOverloads
  public FloatingWindowLayout(@NotNull Context context) {
    this(context, null, 2, null);
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Nullable
  public final FloatingWindowListener getListener() {
    return this.listener;
  }

  @Override // android.view.ViewGroup
  public boolean onInterceptTouchEvent(@NotNull MotionEvent ev) {
    Object result =
        PatchProxy.applyOneRefs(ev, this, FloatingWindowLayout.class, "1");
    // Any result other than the PatchProxyResult.class marker is returned in place of the normal
    // handling; onTouchEvent follows the same pattern.
    if (result != PatchProxyResult.class) {
      return ((Boolean) result).booleanValue();
    }
    Intrinsics.checkNotNullParameter(ev, "ev");
    // On a down, record both local and screen positions and arm the one-shot drag-start
    // callback.
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      this.downX = ev.getX();
      this.downY = ev.getY();
      this.rawDownX = ev.getRawX();
      this.rawDownY = ev.getRawY();
      this.isDragStart = true;
    } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
      float dx = this.downX - ev.getX();
      float dy = this.downY - ev.getY();
      // Intercepts only when the straight-line distance from the down point, truncated to an int,
      // exceeds the touch slop. For example, dx 6 and dy 8 give 10, which passes a slop of 8.
      // Returning true cancels the child's gesture and routes later events to onTouchEvent.
      if (((int) Math.sqrt((dx * dx) + (dy * dy)))
          > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
        return true;
      }
    } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
      // An up that arrives here means the gesture was never intercepted, so the stored screen
      // origin is cleared.
      this.rawDownX = 0.0f;
      this.rawDownY = 0.0f;
    }
    // Downs and moves within the slop are left to the children.
    return false;
  }

  @Override // android.view.View
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.applyVoidIntInt(FloatingWindowLayout.class, "3", this, widthMeasureSpec, heightMeasureSpec)) {
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (this.outlineApplied) {
      return;
    }
    // A zero-sized pass does not set the flag, so installing the outline is retried on the next
    // measure.
    if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
      this.outlineApplied = true;
      setOutlineProvider(new RoundOutlineProvider());
      setClipToOutline(true);
    }
  }

  @Override // android.view.View
  @SuppressLint({"ClickableViewAccessibility"})
  public boolean onTouchEvent(@NotNull MotionEvent ev) {
    Object result =
        PatchProxy.applyOneRefs(ev, this, FloatingWindowLayout.class, "2");
    if (result != PatchProxyResult.class) {
      return ((Boolean) result).booleanValue();
    }
    Intrinsics.checkNotNullParameter(ev, "ev");
    // onDragStart fires only on the first move after a down.
    if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
      if (this.isDragStart) {
        FloatingWindowListener listener = this.listener;
        if (listener != null) {
          listener.onDragStart();
        }
      }
      this.isDragStart = false;
      // Delta since the previous event, truncated toward zero. The intercepted move is not
      // delivered here, so the first delta spans from the down point. For example, a down at raw x
      // 100 and a first handled move at 125 give 25; a following move to 130 gives 5.
      int rawX = (int) (ev.getRawX() - this.rawDownX);
      int rawY = (int) (ev.getRawY() - this.rawDownY);
      this.rawDownX = ev.getRawX();
      this.rawDownY = ev.getRawY();
      FloatingWindowManager.Companion.getInstance()
          .move(rawX, rawY);
    } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
      // Settle runs before onDragEnd, so the listener is notified only after the manager's settle
      // call.
      FloatingWindowManager.Companion.getInstance()
          .settle();
      FloatingWindowListener listener = this.listener;
      if (listener != null) {
        listener.onDragEnd();
      }
    }
    return false;
  }

  public final void setListener(@Nullable FloatingWindowListener floatingWindowListener) {
    this.listener = floatingWindowListener;
  }

  /**
   * Passes straight to FrameLayout; the single-argument form reaches here with a null attribute
   * set.
   */
  @JvmOverloads
  public FloatingWindowLayout(@NotNull Context context, @Nullable AttributeSet attributeSet) {
    super(context, attributeSet);
    Intrinsics.checkNotNullParameter(context, "context");
  }

  /**
   * Default-argument constructor: bit 2 of mask marks attributeSet as omitted, and the marker
   * parameter only distinguishes the signature.
   */
  public FloatingWindowLayout(
    Context context,
    AttributeSet attributeSet,
    int mask,
    DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attributeSet);
  }
}
