/*
 * A View that hands drawing and size changes to a DrawCallback. It draws only after requestRedraw
 * has been called and, unless the visibility check is turned off, only while it is attached, its
 * window is visible and part of it is on screen. The lifecycle overrides keep the attached and
 * windowVisible flags that isVisibleOnScreen reads.
 */
package app.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import util.DebugFlags;

public class VisibleDrawView extends View {
  private boolean pendingDraw;
  public VisibleDrawView(Context context) {
    super(context);
    init();;
  }

  private Paint borderPaint;
  private Paint fillPaint;

  private float progress;
  private int flags;
  private long lastTime;
  private boolean windowVisible;
  private boolean attached;
  private DrawCallback callback;
  private boolean checkVisibleBeforeDraw = true;

  private final RectF bounds = new RectF();
  private final Rect visibleRect = new Rect();

  public final void init() {
    DebugFlags.isDebug();
  }

  public boolean isVisibleOnScreen() {
    if (windowVisible && attached) {
      // Both flags are checked first; getGlobalVisibleRect then fills visibleRect and is false
      // when no part of the view is visible on screen.
      return getGlobalVisibleRect(visibleRect);
    }
    return false;
  }

  public static final boolean DEBUG = false;

  public void clearCallback() {
    callback = null;
  }

  public void requestRedraw() {
    pendingDraw = true;
    invalidate();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Nothing is drawn until requestRedraw has set pendingDraw.
    if (!pendingDraw) return;

    if (!checkVisibleBeforeDraw || isVisibleOnScreen()) {
      // Copying callback to a local lets the null check and the call see the same reference even
      // if clearCallback runs in between.
      DrawCallback cb = callback;
      if (cb != null) {
        cb.draw(canvas);
      }
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // bounds keeps left and top at 0 and tracks the new size.
    bounds.right = w;
    bounds.bottom = h;

    DrawCallback cb = callback;
    if (cb != null) {
      cb.onSize(w, h);
    }
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    windowVisible = visibility == VISIBLE;
  }

  public interface DrawCallback {
    void onSize(int w, int h);
    void draw(Canvas canvas);
  }

  public void setCallback(DrawCallback cb) {
    this.callback = cb;
  }

  public void setCheckVisiblePreDraw(boolean check) {
    checkVisibleBeforeDraw = check;
  }
}
