/*
 * Floating FrameLayout that remembers its position as fractions of a reference screen size rather
 * than as pixels, so it can be re-placed after rotation, parent resizing or a late first measure.
 * Every move passes through moveTo, which clamps the position and then recomputes the fractions;
 * applyScreenRatio does the reverse, turning the fractions back into coordinates. The reference
 * size starts from the device screen and is replaced by the parent's size once the parent has been
 * laid out. Hiding keeps the view attached but suppresses drawing and touch, and the listener
 * receives balanced show and hide calls across both hiding and attachment.
 */
package com.kuaishou.athena.business.read2.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velbeno.utility.ViewUtil;

public class FloatWidget extends FrameLayout {

    private Activity activity;

    @Nullable
    private ShowHideListener showHideListener;

    /**
     * Margins in pixels that clamping keeps the widget inside, measured from each screen edge.
     */
    private RectF insets = new RectF();
    /**
     * Size from the first onSizeChanged with a positive size; until then applyScreenRatio does
     * nothing, and later size changes do not overwrite it.
     */
    private int width;
    private int height;
    private int screenWidth;
    private int screenHeight;
    /**
     * Orientation-free sizes, so screenWidth and screenHeight can be swapped on rotation without
     * measuring again.
     */
    private int shortAxisScreenSize;
    private int longAxisScreenSize;
    private boolean isLandscape;
    private boolean isHidden;
    /**
     * Position as fractions of screenWidth and screenHeight, e.g. getX() 540 on a 1080 wide screen
     * gives xRatio 0.5.
     */
    private float xRatio;
    private float yRatio;

    private boolean autoSnap = true;
    private boolean isTouchable = true;

    public FloatWidget(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        init(activity);
    }

    public void setShowHideListener(@Nullable ShowHideListener showHideListener) {
        this.showHideListener = showHideListener;
    }

    public void setAutoSnap(boolean autoSnap) {
        this.autoSnap = autoSnap;
    }

    /**
     * Example: xRatio 0.9 on a 1080 wide screen gives x 972; with autoSnap, a 200 wide widget and
     * zero insets, clampX lowers it to 880 so the whole widget stays visible.
     */
    private void applyScreenRatio() {
        if (width <= 0 || height <= 0) {
            return;
        }

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        float x = xRatio * screenWidth;
        float y = yRatio * screenHeight;
        moveTo(autoSnap ? clampX(x) : x, y);
    }

    private float clampX(float x) {
        return Math.max(Math.min(screenWidth - insets.right - getWidth(), x), insets.left);
    }

    /**
     * Looser than clampX: with width 200 on a 1080 screen and zero insets, x may range from -200
     * to 1080, so the widget can sit past either edge.
     */
    private float wideClampX(float x) {
        return Math.max(Math.min(screenWidth - insets.right, x), insets.left - getWidth());
    }

    /**
     * The max is applied last, so when the widget is taller than the space between the insets it
     * is pinned to insets.top.
     */
    private float clampY(float y) {
        return Math.max(Math.min(screenHeight - insets.bottom - getHeight(), y), insets.top);
    }

    /**
     * Swaps the cached axes first so the size stays right even if the parent has not been laid out
     * yet; the parent's size then takes over when available, and the stored fractions are
     * re-applied.
     */
    private void handleConfigurationChanged(Configuration configuration) {
        boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.isLandscape = isLandscape;
        if (isLandscape) {
            screenWidth = longAxisScreenSize;
            screenHeight = shortAxisScreenSize;
        } else {
            screenWidth = shortAxisScreenSize;
            screenHeight = longAxisScreenSize;
        }
        updateScreenSizeByParent(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        setScreenRatio(xRatio, yRatio);
    }

    /**
     * Assumes portrait until a configuration change or a parent layout says otherwise.
     */
    private void init(Context context) {
        int deviceWidth = ViewUtil.getScreenWidth(context);
        int deviceHeight = ViewUtil.getScreenHeight(context);
        longAxisScreenSize = Math.max(deviceWidth, deviceHeight);
        shortAxisScreenSize = Math.min(deviceWidth, deviceHeight);
        screenWidth = shortAxisScreenSize;
        screenHeight = longAxisScreenSize;
        isLandscape = false;
    }

    private void updateScreenRatio() {
        xRatio = getX() / screenWidth;
        yRatio = getY() / screenHeight;
    }

    /**
     * Returns true only when the reference size actually changed, which onLayout uses to decide
     * whether to re-place the widget.
     */
    private boolean updateScreenSizeByParent(boolean isLandscape) {
        if (!(getParent() instanceof View) || ((View) getParent()).getWidth() <= 0 || ((View) getParent()).getHeight() <= 0) {
            return false;
        }

        int parentWidth = ((View) getParent()).getWidth();
        int parentHeight = ((View) getParent()).getHeight();
        longAxisScreenSize = Math.max(parentWidth, parentHeight);
        shortAxisScreenSize = Math.min(parentWidth, parentHeight);
        int newScreenWidth = isLandscape ? longAxisScreenSize : shortAxisScreenSize;
        int newScreenHeight = isLandscape ? shortAxisScreenSize : longAxisScreenSize;

        if (newScreenWidth != screenWidth || newScreenHeight != screenHeight) {
            // When only the height changes and the widget still sits where yRatio puts it, yRatio
            // is rescaled to keep the same pixel Y: a height of 2000 with yRatio 0.5 gives Y 1000,
            // and a new height of 1800 gives yRatio 0.556, so Y stays 1000.
            if (newScreenWidth == screenWidth && Math.abs(screenHeight * yRatio - getY()) < 0.01) {
                yRatio = getY() / newScreenHeight;
            }
            screenWidth = newScreenWidth;
            screenHeight = newScreenHeight;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clearing the animation listener before cancelling keeps its callbacks from running against a
     * view that is being removed.
     */
    public void detach() {
        animate().setListener(null).cancel();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isAttached() {
        return getParent() != null;
    }

    public boolean isShowing() {
        return isAttached() && !isHidden;
    }

    /**
     * Adds the widget to the activity's content frame, android.R.id.content, so it floats above
     * the activity's own views.
     */
    public void attach() {
        if (isAttached()) {
            return;
        }
        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView instanceof ViewGroup) {
            attach((ViewGroup) contentView, false);
        }
    }

    public void attach(ViewGroup parent) {
        attach(parent, true);
    }

    private void attach(ViewGroup parent, boolean hide) {
        if (isAttached()) {
            return;
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void moveTo(float x, float y) {
        moveTo(x, y, true);
    }

    /**
     * Clamps before storing, so the fractions always describe the clamped position and not the one
     * that was asked for.
     */
    private void moveTo(float x, float y, boolean animate) {
        setX(wideClampX(x));
        setY(clampY(y));
        updateScreenRatio();
    }

    public void setScreenRatio(float xRatio, float yRatio) {
        this.xRatio = xRatio;
        this.yRatio = yRatio;
        if (isAttached()) {
            applyScreenRatio();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyScreenRatio();
        // Skipping the call while hidden matches hide(), which has already sent onHide, so the
        // listener never gets two calls of the same kind in a row.
        if (!isHidden) {
            if (showHideListener != null) {
                showHideListener.onShow();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isHidden) {
            if (showHideListener != null) {
                showHideListener.onHide();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleConfigurationChanged(newConfig);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Skipping dispatchDraw hides the children while the view keeps its layout and position.
        if (isHidden) {
            return;
        }
        super.dispatchDraw(canvas);
    }

    public void show() {
        if (!isHidden) {
            return;
        }
        isHidden = false;
        invalidate();
        if (showHideListener != null) {
            showHideListener.onShow();
        }
    }

    public void hide() {
        if (isHidden) {
            return;
        }
        isHidden = true;
        invalidate();
        if (showHideListener != null) {
            showHideListener.onHide();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false lets the touch go through to the views beneath while the widget is
        // hidden or not touchable.
        if (isHidden || !isTouchable) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On the first touch, asks the ancestors not to intercept, so a scrolling parent cannot
        // take over the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A changed frame, or a parent whose size changed, means the stored fractions must be
        // turned back into coordinates.
        if (changed || updateScreenSizeByParent(isLandscape)) {
            applyScreenRatio();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScreenSizeByParent(isLandscape);
        // The width and height guard makes the first real measurement position the widget; before
        // that, applyScreenRatio returns early.
        if (width <= 0 || height <= 0) {
            width = w;
            height = h;
            applyScreenRatio();
        }
    }

    /**
     * Re-runs moveTo at the current position so the new insets take effect at once, but only once
     * the widget is attached and has a size.
     */
    public void setInsets(int left, int top, int right, int bottom) {
        insets.set(left, top, right, bottom);
        if (!isAttached() || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        moveTo(getX(), getY());
    }

    public interface ShowHideListener {
        void onShow();

        void onHide();
    }
}
