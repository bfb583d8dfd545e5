/*
 * Utility functions for Android views and screens: they convert between dp, sp and pixels, read
 * the sizes of the screen, status bar, navigation bar and keyboard, and adjust touch areas, layout
 * params, focus and gravity. They also build bitmaps and drawables: rounded or slanted clips,
 * gradient rings, and text rendered to a bitmap. A TextView helper appends an inline image after
 * text that it may cut short to fit. Every method is static and takes the Context, Activity,
 * Window or View to act on. The only shared state is two static caches, the status bar height and
 * the last click time.
 */
package com.kwai.theater.utility;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;

/**
 * Most methods first pass their arguments to PatchProxy. When it returns anything other than the
 * PatchProxyResult.class sentinel, that value is returned and the body is skipped. For void
 * methods the body is skipped when the applyVoid call returns true. The deprecated screen-size
 * getters and isFastClick have no such guard. The two static caches are shared by every caller in
 * the process.
 */
public class ViewUtils {
    /**
     * 点击间隔：500毫秒
     */
    private static final long mClickInterval = 500;

    // 上一次点击时间
    private static long mLastClickTime;

    /**
     * 默认边缘宽度与屏幕宽度的比率：7%
     */
    private static final float DEFAULT_SCALE = 0.07f;

    /**
     * Large 最小宽度：480Dip
     */
    private static final int LARGE_SCREEN_DP = 480;

    /**
     * Large 宽度的边缘宽度与屏幕宽度的比率：15%
     */
    private static final float LARGE_WIDTH_DEVICE_SCALE = 0.15f;

    /**
     * Grows the view's touch area by top pixels on all four sides, not only at the top. For
     * example, a hit rect of (100,200,140,240) with top=20 becomes (80,180,160,260).
     */
    public static void expandViewTouchDelegate(final View bigView, final int top) {
        if (PatchProxy.applyVoidObjectInt(ViewUtils.class, "41", null, bigView, top)) {
            return;
        }
        // The view must already have a parent that is a View: a null parent throws here, and a
        // non-View parent fails the cast.
        final View parent = (View) bigView.getParent();
        // Posting defers reading the hit rect to a later turn of the parent's message queue, so
        // the bounds reflect the layout at that time rather than at call time.
        parent.post(() -> {
            try {
                Rect bounds = new Rect();
                bigView.getHitRect(bounds);
                // A negative top shrinks the rectangle instead of growing it.
                bounds.top -= top;
                bounds.bottom += top;
                bounds.left -= top;
                bounds.right += top;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, bigView);
                // The parent is checked again because the view may have been detached before the
                // runnable ran. A View holds a single TouchDelegate, so this replaces any delegate
                // set earlier on the same parent, even one for another child.
                if (bigView.getParent() instanceof View) {
                    ((View) bigView.getParent()).setTouchDelegate(touchDelegate);
                }
            } catch (Throwable e) {
                // The work runs later on the message loop, so a failure here is only logged and
                // never reaches the caller.
                Logger.printStackTrace(e);
            }
        });
    }

    /**
     * Horizontal-only variant: top and bottom stay at the hit rect, so (100,200,140,240) with
     * leftRight=30 becomes (70,200,170,240).
     */
    public static void expandViewTouchDelegateHorizontal(final View bigView, final int leftRight) {
        if (PatchProxy.applyVoidObjectInt(ViewUtils.class, "42", null, bigView, leftRight)) {
            return;
        }
        final View parent = (View) bigView.getParent();
        parent.post(() -> {
            try {
                Rect bounds = new Rect();
                bigView.getHitRect(bounds);
                bounds.left -= leftRight;
                bounds.right += leftRight;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, bigView);
                if (bigView.getParent() instanceof View) {
                    ((View) bigView.getParent()).setTouchDelegate(touchDelegate);
                }
            } catch (Throwable e) {
                Logger.printStackTrace(e);
            }
        });
    }

    private static int mStatusBarHeight;

    /**
     * Guesses whether the soft keyboard is showing. It checks whether the part of the root view
     * hidden below the visible window frame is taller than one third of the root height.
     */
    public static boolean doMonitorSoftKeyWord(View rootView) {
        Object result = PatchProxy.applyOneRefs(rootView, null, ViewUtils.class, "43");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Rect r = new Rect();
        // The visible display frame is the window area not covered by system UI such as the
        // keyboard.
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        // Example: root height 2400 and frame bottom 1500 give 900 > 800, so true. A frame bottom
        // of 2300 gives 100, so false. Integer division makes the threshold for a height of 2401
        // equal 800.
        return (screenHeight - r.bottom) > (screenHeight / 3);
    }

    /**
     * Returns one pixels-per-inch figure by averaging the display's horizontal and vertical dpi.
     * For example, xdpi 400 and ydpi 420 give 410.
     */
    public static float calculatePPI(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, ViewUtils.class, "24");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        WindowManager wm =
                (WindowManager)
                        context.getSystemService(
                                Context.WINDOW_SERVICE);
        // With no window manager the result is 0, so callers dividing by it must handle zero.
        if (wm == null) {
            return 0;
        }

        DisplayMetrics dm = new DisplayMetrics();
        // From API 30 the metrics come from the context's resources instead of the deprecated
        // default-display lookup. The freshly created DisplayMetrics is then discarded.
        if (Build.VERSION.SDK_INT >= 30) {
            dm = context.getResources().getDisplayMetrics();
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }

        return (dm.xdpi + dm.ydpi) / 2;
    }

    /**
     * 针对沉浸式状态栏的view进行高度适配
     *
     * @param v         子View
     * @param marginTop 状态栏高度之外额外的上边距
     */
    public static void adapterStatusBarHeight(@NonNull View v, int marginTop) {
        // Places v below the status bar: topMargin becomes marginTop plus the cached status bar
        // height. For example, 10 + 72 gives 82.
        if (PatchProxy.applyVoidObjectInt(ViewUtils.class, "55", null, v, marginTop)) {
            return;
        }
        // The layout params must be MarginLayoutParams, or this cast throws. Any topMargin set
        // earlier is overwritten, not added to.
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        marginLayoutParams.topMargin = marginTop + getStatusBarHeight(v.getContext());
        v.setLayoutParams(marginLayoutParams);
    }

    /**
     * Gives the same listener to every view passed. A null element in the array throws when
     * reached, after the earlier views have already been bound.
     */
    public static void bindOnClickListener(View.OnClickListener listener, View... view) {
        if (PatchProxy.applyVoidTwoRefs(listener, view, null, ViewUtils.class, "1")) {
            return;
        }
        for (View v : view) {
            v.setOnClickListener(listener);
        }
    }

    /**
     * Reports whether v, or any child under the point (x,y), can scroll horizontally in direction
     * x1, where negative means left and positive means right. x and y are in v's own coordinates.
     * Children are tested from last to first, so the topmost drawn child wins. The search recurses
     * into each hit child before falling back to v itself.
     */
    public static boolean canChildScrollHorizontally(View v, int x1, int x, int y) {
        if (PatchProxy.isSupport(ViewUtils.class)) {
            Object result = PatchProxy.applyFourRefs(v, x1, x, y, null, ViewUtils.class, "32");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        // A null view, including a null child slot, ends that branch with false.
        if (v == null) {
            return false;
        }
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                // Translation is added to the layout bounds so the hit test matches where the
                // child is actually drawn.
                final int childLeft = child.getLeft() + (int) ViewCompat.getTranslationX(child);
                final int childRight = child.getRight() + (int) ViewCompat.getTranslationX(child);
                final int childTop = child.getTop() + (int) ViewCompat.getTranslationY(child);
                final int childBottom = child.getBottom() + (int) ViewCompat.getTranslationY(child);
                // Bounds are half-open: a point on the right or bottom edge belongs to the next
                // sibling, not to this child.
                if (x < childLeft || x >= childRight || y < childTop || y >= childBottom) {
                    continue;
                }
                // Coordinates are shifted into the child's space. For example, x=150 over a child
                // whose left is 100 becomes x=50 for the recursive call.
                if (canChildScrollHorizontally(child, x1, x - childLeft, y - childTop)) {
                    return true;
                }
            }
        }

        // A ViewPager counts as scrollable whenever it is not on page 0 or the direction is
        // positive. So page 0 with x1=-5 gives false, and page 2 gives true in either direction.
        if (v instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) v;
            return viewPager.getCurrentItem() != 0 || x1 > 0;
        } else {
            // Every other view uses the compat scroll check for the given direction.
            return ViewCompat.canScrollHorizontally(v, x1);
        }
    }

    /**
     * Height from the default display's application metrics, which can leave out system
     * decorations. getScreenRealHeight below includes them on API 17 and above.
     */
    @Deprecated
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Same as the Context version but reads the Activity's own window manager, so no
     * system-service lookup is needed.
     */
    @Deprecated
    public static int getScreenHeight(@NonNull Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Physical display height. Before API 17 it falls back to the application metrics, so there it
     * matches getScreenHeight.
     */
    @Deprecated
    public static int getScreenRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display, including areas such as the navigation bar.
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    /**
     * Width counterpart of getScreenHeight(Activity), taken from the same default-display
     * application metrics.
     */
    @Deprecated
    public static int getScreenWidth(@NonNull Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Width counterpart of getScreenHeight(Context), taken from the same default-display
     * application metrics.
     */
    @Deprecated
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Screen width in dp, truncated toward zero. For example, 1080 px at density 2.75 gives 392.7,
     * which becomes 392.
     */
    public static int getScreenLogicalWidth(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, ViewUtils.class, "22");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (context == null) return 0;

        try {
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(outMetrics);
            // Truncation, not rounding: unlike px2dip there is no +0.5 here.
            return (int) (outMetrics.widthPixels / outMetrics.density);
        } catch (Exception e) {
            // A null context or any failure in the lookup gives 0 instead of throwing.
            return 0;
        }
    }

    /**
     * Height counterpart of getScreenLogicalWidth, with the same truncation and the same 0 result
     * for a null context or a failure.
     */
    public static int getScreenLogicalHeight(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, ViewUtils.class, "23");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (context == null) return 0;

        try {
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(outMetrics);
            return (int) (outMetrics.heightPixels / outMetrics.density);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the android.R.id.content frame of the activity's window through the Window overload.
     */
    @UiThread
    public static View getContentView(@NonNull Activity activity) {
        Object result = PatchProxy.applyOneRefs(activity, null, ViewUtils.class, "19");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        return getContentView(activity.getWindow());
    }

    /**
     * Height of the content frame. It is 0 before the first layout pass and also when no content
     * view is found.
     */
    @UiThread
    public static int getDisplayHeight(@NonNull Activity activity) {
        Object result = PatchProxy.applyOneRefs(activity, null, ViewUtils.class, "25");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        View content = getContentView(activity);
        // Only this height getter tolerates a missing content view. getDisplayWidth dereferences
        // it directly.
        if (content == null) {
            return 0;
        }
        return content.getHeight();
    }

    /**
     * Width of the content frame. It reads as 0 until layout has run.
     */
    public static int getDisplayWidth(@NonNull Activity activity) {
        Object result = PatchProxy.applyOneRefs(activity, null, ViewUtils.class, "20");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return getContentView(activity).getWidth();
    }

    /**
     * Physical display size in pixels. It uses getRealSize on API 17 and above, and below that
     * calls the Display methods named getRawWidth and getRawHeight through JavaCalls.
     */
    public static Point getRealScreenSize(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, ViewUtils.class, "26");
        if (result != PatchProxyResult.class) {
            return (Point) result;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // Below API 14 neither branch runs, and the Point keeps its initial (0,0).
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= 14) {
            size.x = (Integer) JavaCalls.callMethod(display, "getRawWidth");
            size.y = (Integer) JavaCalls.callMethod(display, "getRawHeight");
        }
        return size;
    }

    /**
     * Uses the current configuration orientation, so a sensor-driven rotation counts. The Activity
     * overload further down reads the requested orientation instead.
     */
    public static boolean isLandscape(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, ViewUtils.class, "28");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Status bar height in pixels, computed once and cached in mStatusBarHeight. Sources are tried
     * in this order: the system "status_bar_height" dimen resolved through the caller's resources,
     * then a field read through JavaCalls, then a fixed 25 dp.
     */
    public static int getStatusBarHeight(@Nullable Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, ViewUtils.class, "29");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Once a positive value is cached it is returned for the rest of the process, whatever
        // context is passed later.
        if (mStatusBarHeight > 0) {
            return mStatusBarHeight;
        }
        // With a null context before the first successful call, this returns the initial cache
        // value of 0.
        if (context == null) {
            return mStatusBarHeight;
        }
        // The identifier comes from the system resources, but its size is read through the
        // caller's resources, so the caller's density applies.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            // This branch runs only when the identifier lookup returns 0. Any failure is logged
            // and leaves the cache unchanged for the fallback below.
            try {
                int statusBarHeightReflect = (Integer) JavaCalls.getField("com.android.internal.R$dimen", "status_bar_height");
                mStatusBarHeight = Resources.getSystem().getDimensionPixelSize(statusBarHeightReflect);
            } catch (Throwable t) {
                Logger.printStackTraceOnly(t);
            }
        }
        // Fallback example: at density 3, dip2px gives 25*3+0.5 = 75.5, truncated to 75.
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = dip2px(context, 25);
        }
        return mStatusBarHeight;
    }

    /**
     * 获取导航栏高度
     *
     * @param activity {@link Activity}
     * @return 导航栏高度, 不存在导航栏时返回0
     */
    public static int getNavigationBarHeight(Activity activity) {
        // Returns the size of the system "navigation_bar_height" dimen, read through the
        // activity's resources, whenever deviceHasNavigationBar(Activity) reports a bar. Otherwise
        // it returns 0.
        Object result = PatchProxy.applyOneRefs(activity, null, ViewUtils.class, "34");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (activity != null && deviceHasNavigationBar(activity)) {
            // The identifier is not checked here before the size is read.
            int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 导航栏适配
     *
     * @param context {@link Context}
     * @return 导航栏高度, 当页面不存在导航栏页面时, 返回0
     */
    public static int getNavigationBarHeight(Context context) {
        // Context overload: both the identifier and the size come from Resources.getSystem(), so
        // the system configuration applies rather than the app's.
        Object result = PatchProxy.applyOneRefs(context, null, ViewUtils.class, "30");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (context != null && deviceHasNavigationBar(context)) {
            // The identifier is not checked here before the size is read.
            int resourceId = Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android");
            return Resources.getSystem().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Returns the input method window's visible height from a call made through JavaCalls on the
     * InputMethodManager. It returns -1 when that call fails or yields null.
     */
    public static int getKeyboardHeight(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, ViewUtils.class, "33");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // -1 separates "unknown" from a real height of 0, which means the keyboard is hidden.
        int keyboardHeight = -1;
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            Integer ret = (Integer) JavaCalls.callMethod(imm, "getInputMethodWindowVisibleHeight");
            if (ret != null) {
                keyboardHeight = ret;
            }
        } catch (Exception ignore) {

        }
        return keyboardHeight;
    }

    /**
     * 是否存在导航栏
     *
     * @param context {@link Context}
     * @return true: 存在导航栏
     */
    public static boolean deviceHasNavigationBar(Activity context) {
        // Activity overload. On API 17 and above a bar is assumed when the real display height
        // differs from the usable height: for example, real 2400 against usable 2274 gives true.
        // Older versions assume a bar only when the device has neither a permanent menu key nor a
        // back key.
        Object patchResult = PatchProxy.applyOneRefs(context, null, ViewUtils.class, "35");
        if (patchResult != PatchProxyResult.class) {
            return (Boolean) patchResult;
        }
        if (context == null) {
            return false;
        }
        boolean result;
        try {
            // Any Throwable from either branch turns into false.
            if (Build.VERSION.SDK_INT >= 17) {
                WindowManager wm = context.getWindowManager();
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                Point realSize = new Point();
                display.getSize(size);
                display.getRealSize(realSize);
                // Only heights are compared, so a difference in width alone gives false.
                result = realSize.y != size.y;
            } else {
                // Older devices with hardware menu or back keys are taken to have no on-screen
                // bar.
                boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
                boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                result = !(menu || back);
            }
        } catch (Throwable ignore) {
            result = false;
        }
        return result;
    }

    /**
     * 是否存在导航栏
     *
     * @param context {@link Context}
     * @return true: 存在导航栏
     */
    public static boolean deviceHasNavigationBar(Context context) {
        // Context overload. It uses the same height comparison without a version check, and any
        // error, such as getRealSize missing on old APIs, becomes false.
        Object patchResult = PatchProxy.applyOneRefs(context, null, ViewUtils.class, "31");
        if (patchResult != PatchProxyResult.class) {
            return (Boolean) patchResult;
        }
        if (context == null) {
            return false;
        }
        boolean result;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            result = realSize.y != size.y;
        } catch (Throwable ignore) {
            result = false;
        }
        return result;
    }

    /**
     * The content frame lives inside the decor view. Calling getDecorView creates the decor if it
     * does not exist yet.
     */
    @UiThread
    public static View getContentView(@NonNull Window window) {
        Object result = PatchProxy.applyOneRefs(window, null, ViewUtils.class, "21");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        // May return null if the decor has no view with the content id.
        return window.getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Wraps the colour from getColor, which reads the resource without a theme.
     */
    public static ColorDrawable getColorDrawable(Context context, @ColorRes int colorId) {
        Object result = PatchProxy.applyObjectInt(ViewUtils.class, "47", null, context, colorId);
        if (result != PatchProxyResult.class) {
            return (ColorDrawable) result;
        }
        return new ColorDrawable(getColor(context, colorId));
    }

    /**
     * 是否横屏模式。
     */
    public static boolean isLandscape(Activity activity) {
        // Reads the requested orientation, so only the three fixed landscape values count. An
        // activity that is in landscape through SENSOR, USER or UNSPECIFIED orientation reports
        // false, and so does a null activity.
        Object result = PatchProxy.applyOneRefs(activity, null, ViewUtils.class, "27");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        boolean isLandscape = false;
        if (activity != null) {
            int o = activity.getRequestedOrientation();
            isLandscape = o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || o == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        return isLandscape;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating. For
     * example, 25 dp at density 2.75 gives 68.75 + 0.5 = 69.25, which becomes 69.
     */
    public static int dip2px(Context context, float dpValue) {
        Object result = PatchProxy.applyObjectFloat(ViewUtils.class, "11", null, context, dpValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // For negative inputs the truncation moves toward zero: -10 dp at density 2.75 gives -27.5
        // + 0.5 = -27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding. For example, 100 px / 2.75 = 36.36 + 0.5, which
     * becomes 36.
     */
    public static int px2dip(Context context, float pxValue) {
        Object result = PatchProxy.applyObjectFloat(ViewUtils.class, "12", null, context, pxValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font size setting. For example, 14 sp at
     * scaledDensity 3.3 gives 46.2 + 0.5, which becomes 46.
     */
    public static int sp2px(Context context, float spValue) {
        Object result = PatchProxy.applyObjectFloat(ViewUtils.class, "13", null, context, spValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * getDimensionPixelSize rounds and turns any non-zero size into at least 1 px. A size of 10.6
     * gives 11.
     */
    public static int getDimensionPixelSize(Context context, int id) {
        Object result = PatchProxy.applyObjectInt(ViewUtils.class, "5", null, context, id);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * getDimensionPixelOffset truncates instead: 10.6 gives 10, and 0.4 gives 0.
     */
    public static int dimen(Context context, @DimenRes int id) {
        Object result = PatchProxy.applyObjectInt(ViewUtils.class, "14", null, context, id);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return context.getResources().getDimensionPixelOffset(id);
    }

    /**
     * ContextCompat resolves the colour against the context's theme. getColor at the end of this
     * class reads Resources without a theme.
     */
    public static int color(Context context, @ColorRes int id) {
        Object result = PatchProxy.applyObjectInt(ViewUtils.class, "15", null, context, id);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return ContextCompat.getColor(context, id);
    }

    /**
     * Inflates with parent's layout params but does not attach the view. The cast to T is
     * unchecked, so a wrong T fails at the caller's assignment.
     */
    @UiThread
    public static <T extends View> T inflate(ViewGroup parent, int resId) {
        Object result = PatchProxy.applyObjectInt(ViewUtils.class, "16", null, parent, resId);
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        return (T) LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    /**
     * With attachToRoot true, the inflater returns parent itself, not the inflated child, so T
     * then refers to the parent.
     */
    @UiThread
    public static <T extends View> T inflate(ViewGroup parent, int resId, boolean attachToRoot) {
        Object result = PatchProxy.applyObjectIntBoolean(ViewUtils.class, "17", null, parent, resId, attachToRoot);
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        return (T) LayoutInflater.from(parent.getContext()).inflate(resId, parent, attachToRoot);
    }

    /**
     * With no root, the layout_ attributes on the XML root are ignored, and the view gets default
     * params once it is added somewhere.
     */
    @UiThread
    public static <T extends View> T inflate(Context context, int resId) {
        Object result = PatchProxy.applyObjectInt(ViewUtils.class, "18", null, context, resId);
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        return (T) LayoutInflater.from(context).inflate(resId, null);
    }

    /**
     * True only when the activity's window has FLAG_FULLSCREEN set, which hides the status bar.
     */
    public static boolean isFullScreen(Activity activity) {
        Object result = PatchProxy.applyOneRefs(activity, null, ViewUtils.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return isFullScreen(activity.getWindow());
    }

    /**
     * Checks the LAYOUT_FULLSCREEN system UI flag. That flag means content is laid out behind the
     * status bar; it does not mean the bar is hidden.
     */
    public static boolean isViewFullScreen(View view) {
        Object result = PatchProxy.applyOneRefs(view, null, ViewUtils.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        int flag = view.getSystemUiVisibility();
        if ((flag & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
            return true;
        }
        return false;
    }

    /**
     * Private Window version used by isFullScreen(Activity). It masks the window attributes'
     * flags, so other flags do not affect the result.
     */
    private static boolean isFullScreen(Window window) {
        Object result = PatchProxy.applyOneRefs(window, null, ViewUtils.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return true;
        }
        return false;
    }

    /**
     * Returns the width of the area near the screen edge that counts as an edge touch. The result
     * is the larger of the system edge slop and a fixed share of the screen width: 15% when the
     * screen is at least 480 dp wide, 7% otherwise.
     */
    public static float getEdgeSlop(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, ViewUtils.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        // The system edge slop, already scaled to pixels.
        float edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return edgeSlop;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        float density = context.getResources().getDisplayMetrics().density;
        // Width in dp, rounded down. For example, 1080 px at density 2.75 gives 392, so the 7%
        // branch applies.
        float minDp =
                (float) Math.floor(screenWidth / density); // 屏幕宽度对应的Dip值（设备独立像素）
        // The system slop as a fraction of the width. For example, 33 / 1080 is about 0.031.
        float accuracy = (edgeSlop * 1.0f) / (1.0f * screenWidth);

        float scale = LARGE_WIDTH_DEVICE_SCALE; // Large
        // Large screen example: 1600 px at density 2 is 800 dp. A slop of 24 is a fraction of
        // 0.015, below 0.15, so the result is 240.
        if (minDp >= LARGE_SCREEN_DP) {
            if (accuracy < scale) {
                return screenWidth * scale;
            }
        } else { // 包括小尺寸与普通尺寸
            scale = DEFAULT_SCALE;
            if (accuracy < scale) {
                return screenWidth * scale;
            }
        }
        // Reached when the system slop is already at least the share. For example, 100 px of slop
        // on a 1080 px phone is a fraction of 0.093 against 0.07, so 100 is returned.
        return edgeSlop;
    }

    /**
     * Changes gravity only when the view sits in a FrameLayout-style parent, and does nothing for
     * any other params.
     */
    public static void setViewGravity(View view, int gravity) {
        if (PatchProxy.applyVoidObjectInt(ViewUtils.class, "10", null, view, gravity)) {
            return;
        }
        if (view == null) {
            return;
        }
        // The params are modified in place without setLayoutParams, so the new gravity shows on
        // the next layout pass that something else triggers.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        }
    }

    /**
     * Returns 0 for a null view or for params that are not FrameLayout params, so 0 can also mean
     * "no gravity set".
     */
    public static int getViewGravity(View view) {
        Object result = PatchProxy.applyOneRefs(view, null, ViewUtils.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (view == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            return ((FrameLayout.LayoutParams) params).gravity;
        }
        return 0;
    }

    /**
     * Sets the width in pixels.
     */
    public static void setWidth(View view, int width) {
        if (PatchProxy.applyVoidObjectInt(ViewUtils.class, "9", null, view, width)) {
            return;
        }
        if (view == null) {
            return;
        }
        // 0 is ignored, so a width of 0 cannot be set here. Negative constants such as
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are applied.
        if (width == 0) return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Same rules as setWidth, applied to the height: 0 is ignored, negative constants pass
     * through, and the view must already have layout params.
     */
    public static void setHeight(View view, int height) {
        if (PatchProxy.applyVoidObjectInt(ViewUtils.class, "51", null, view, height)) {
            return;
        }
        if (view == null) {
            return;
        }
        if (height == 0) return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sets margins given in dp, in the order top, bottom, left, right. A missing or null entry
     * keeps the current margin, so setMargins(v, 8f, null) changes only the top margin to 8 dp.
     * Views whose params do not support margins are left alone.
     */
    public static void setMargins(@Nullable View view, Float... margins) {
        if (PatchProxy.applyVoidTwoRefs(view, margins, null, ViewUtils.class, "36")) {
            return;
        }
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            // Each value goes through dip2px with the view's own context, so it is rounded to the
            // nearest pixel.
            marginLayoutParams.topMargin = margins.length > 0 && margins[0] != null ? dip2px(view.getContext(), margins[0]) : marginLayoutParams.topMargin;
            marginLayoutParams.bottomMargin = margins.length > 1 && margins[1] != null ? dip2px(view.getContext(), margins[1]) : marginLayoutParams.bottomMargin;
            marginLayoutParams.leftMargin = margins.length > 2 && margins[2] != null ? dip2px(view.getContext(), margins[2]) : marginLayoutParams.leftMargin;
            marginLayoutParams.rightMargin = margins.length > 3 && margins[3] != null ? dip2px(view.getContext(), margins[3]) : marginLayoutParams.rightMargin;
            view.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Does nothing unless both view and listener are non-null.
     */
    public static void setOnKeyListener(View view, View.OnKeyListener listener) {
        if (PatchProxy.applyVoidTwoRefs(view, listener, null, ViewUtils.class, "44")) {
            return;
        }
        if (view != null && listener != null) {
            // Key events go to the focused view, so the view is made focusable in touch mode and
            // asked to take focus before the listener can receive anything.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(listener);
        }
    }

    /**
     * Undoes setOnKeyListener on the given view, despite the parameter name. It drops touch-mode
     * focusability, clears focus and removes the listener.
     */
    public static void removeOnKeyListener(View listener) {
        if (PatchProxy.applyVoidOneRefs(listener, null, ViewUtils.class, "45")) {
            return;
        }
        if (listener == null) {
            return;
        }
        listener.setFocusableInTouchMode(false);
        listener.clearFocus();
        listener.setOnKeyListener(null);
    }

    /**
     * Returns true when this call comes less than 500 ms after the previous call from anywhere in
     * the app. Every call updates the shared timestamp, including calls reported as fast.
     */
    @Deprecated
    public static boolean isFastClick() {
        long time = SystemClock.uptimeMillis();
        // Example: calls at 1000, 1300 and 1900 ms give false, true (300 ms), then false (600 ms).
        // The first call of the process compares against 0.
        long timeD = Math.abs(time - mLastClickTime);
        if (timeD < mClickInterval) {
            mLastClickTime = time;
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * Raw density factor, such as 2.75, without any rounding.
     */
    public static float getDensity(@NonNull Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, ViewUtils.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Builds a rounded-rectangle ring. The outer corner radius is out, and the hole is inset by in
     * on every side with inner radius out-in, so the band keeps an even thickness around the
     * corners. The ring is filled with a diagonal gradient made of colors.
     */
    public static ShapeDrawable createDrawable(final int[] colors, float out, float in) {
        if (PatchProxy.isSupport(ViewUtils.class)) {
            Object result = PatchProxy.applyThreeRefs(colors, out, in, null, ViewUtils.class, "37");
            if (result != PatchProxyResult.class) {
                return (ShapeDrawable) result;
            }
        }
        // RoundRectShape takes eight values, an x and y radius for each of the four corners.
        float[] outer = new float[]{out, out, out, out, out, out, out, out};
        // The RectF here holds four inset distances, not a rectangle.
        RectF inset = new RectF(in, in, in, in);
        // Example: out=20 and in=4 give inner radii of 16.
        float[] radii = new float[]{out - in, out - in, out - in, out - in, out - in, out - in, out - in, out - in};
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outer, inset, radii));
        // The factory is called whenever the drawable is resized, so the gradient always spans the
        // current bounds.
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                Object result = PatchProxy.applyIntInt(getClass(), "1", this, width, height);
                if (result != PatchProxyResult.class) {
                    return (Shader) result;
                }
                // The gradient runs from top-left to bottom-right with the colours evenly spaced.
                // LinearGradient needs at least two colours, or it throws.
                Shader shader = new LinearGradient(0, 0, width, height, colors, null, Shader.TileMode.CLAMP);
                return shader;
            }
        };
        shapeDrawable.setShaderFactory(shaderFactory);
        return shapeDrawable;
    }

    /**
     * Returns a new ARGB_8888 copy of bitmap with corners rounded to radio pixels. The source
     * bitmap is not modified.
     */
    public static Bitmap clipRoundAngleBitmap(Bitmap bitmap, int radio) {
        Object result = PatchProxy.applyObjectInt(ViewUtils.class, "38", null, bitmap, radio);
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        // ARGB_8888 has an alpha channel, so the cut-away corners stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF rect = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        final float roundPx = radio;
        Path path = new Path();
        path.addRoundRect(rect, roundPx, roundPx, Path.Direction.CW);
        // Clears the canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawPath(path, paint);
        // SRC_IN keeps source pixels only where the mask path was drawn, so the mask must be drawn
        // before the bitmap, as it is here.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(null);
        return output;
    }

    /**
     * Same clip as the two-argument version, followed by a stroke of strokeWidth pixels along the
     * rounded edge, drawn on top of the image.
     */
    public static Bitmap clipRoundAngleBitmap(Bitmap bitmap, int radio, int strokeWidth) {
        Object result = PatchProxy.applyObjectIntInt(ViewUtils.class, "39", null, bitmap, radio, strokeWidth);
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF rect = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        final float roundPx = radio;
        Path path = new Path();
        path.addRoundRect(rect, roundPx, roundPx, Path.Direction.CW);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(null);

        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint2 = new Paint(1);//设置画笔
        paint2.setStyle(Paint.Style.STROKE);//设置空心
        paint2.setColor(Color.parseColor("#B3FFFFFF"));//设置画笔颜色
        paint2.setStrokeWidth(strokeWidth);//设置外边框像素

        // Half the stroke width is inset, because a stroke straddles its path. For example,
        // strokeWidth 4 gives rect (2,2,w-2,h-2), so the whole border stays inside the bitmap.
        float inset = strokeWidth / 2f;
        RectF rectF2 = new RectF(inset, inset, bitmap.getWidth() - inset, bitmap.getHeight() - inset);
        Path path2 = new Path();
        // The border radius is one pixel smaller than the clip radius.
        path2.addRoundRect(rectF2, roundPx - 1, roundPx - 1, Path.Direction.CW);
        canvas.drawPath(path2, paint2);//画出边框
        return output;
    }

    /**
     * Clips bitmap to a four-sided shape with rounded corners. The output is 4/7 as wide as the
     * source is tall. Only the leftmost columns of the source, up to that width, are kept, and the
     * bitmap is not scaled.
     */
    public static Bitmap clipSpecialBitmap(Bitmap bitmap, boolean left) {
        Object result = PatchProxy.applyObjectBoolean(ViewUtils.class, "40", null, bitmap, left);
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        int bitmapHeight = bitmap.getHeight();
        // Example: a height of 700 gives widthMax = 400.
        float widthMax = bitmapHeight * 4 / 7f;
        Bitmap output = Bitmap.createBitmap((int) widthMax, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float round = 20f;
        Path path = new Path();
        // Vertical offset of the slanted edges: widthMax * tan(PI/20). For example, 400 * 0.158 is
        // about 63.4 px.
        float slantingHeight = (float) (widthMax * Math.tan(Math.PI / 20));
        // left=true: the left edge spans the full height and the right edge is shortened by
        // slantingHeight at top and bottom. Corners are quadratic curves with a fixed round of 20
        // px.
        if (left) {
            path.moveTo(0f, round); //moveLeftTop
            path.quadTo(0, 0, round, round / 10); //leftTop
            path.lineTo(widthMax - round, slantingHeight - round / 10); //topLine
            path.quadTo(widthMax, slantingHeight, widthMax, slantingHeight + round); //rightTop
            path.lineTo(widthMax, bitmapHeight - slantingHeight - round); //rightLine
            path.quadTo(widthMax, bitmapHeight - slantingHeight, widthMax - round, bitmapHeight - slantingHeight + round / 10); //rightBottom
            path.lineTo(round, bitmapHeight - round / 10); //bottomLine
            path.quadTo(0, bitmapHeight, 0, bitmapHeight - round); //leftBottom
            path.close();
        } else {
            path.moveTo(0, slantingHeight + round); //moveLeftTop
            path.quadTo(0, slantingHeight, round, slantingHeight - round / 10); //leftTop
            path.lineTo(widthMax - round, round / 10); //topLine
            path.quadTo(widthMax, 0, widthMax, round); //rightTop
            path.lineTo(widthMax, bitmapHeight - round); //rightLine
            path.quadTo(widthMax, bitmapHeight, widthMax - round, bitmapHeight - round / 10); //rightBottom
            path.lineTo(round, bitmapHeight - slantingHeight + round / 10); //bottomLine
            path.quadTo(0, bitmapHeight - slantingHeight, 0, bitmapHeight - slantingHeight - round); //leftBottom
            path.close();
        }
        // From here the masking matches clipRoundAngleBitmap: the path is drawn, then the bitmap
        // with SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is drawn at its natural size from the origin, so anything beyond widthMax is
        // cut off.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(null);
        return output;
    }

    /**
     * Puts data on the clipboard as plain text with an empty label. Failures, such as a missing
     * clipboard service, are logged and not thrown.
     */
    public static void copyText(String data, Context context) {
        if (PatchProxy.applyVoidTwoRefs(data, context, null, ViewUtils.class, "53")) {
            return;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", data);
            clipboard.setPrimaryClip(clip);
            // The toast is shown only up to API 32. From API 33 the system shows its own
            // confirmation when content is copied.
            if (Build.VERSION.SDK_INT <= 32) {
                Toast.makeText(context, "内容已复制", Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable t) {
            Logger.d("Utils", Log.getStackTraceString(t));
        }
    }

    /**
     * Sets text on textView followed by bitmap as an inline image. When the text is wider than the
     * view, it finds where lines would break. On the maxLines-th line it cuts the text so that the
     * text, "...", a space and the image fit within the width.
     */
    public static void appendImage(TextView textView, String text, Bitmap bitmap) {
        if (PatchProxy.applyVoidThreeRefs(textView, text, bitmap, null, ViewUtils.class, "54")) {
            return;
        }
        // The trailing space keeps the image apart from the last character.
        String newText = text + " ";
        TextPaint textPaint = textView.getPaint();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Image height from the font: for example, descent minus top of 40.3 gives ceil 41, plus
        // 2, so 43.
        int h = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
        BitmapDrawable b = new BitmapDrawable(textView.getContext().getResources(), bitmap);
        //设置图片宽高，减号左边距离和图片上边框距离，根据需求改
        int w = b.getIntrinsicWidth() * h / (b.getIntrinsicHeight());
        // The width keeps the bitmap's aspect ratio: a 60x30 bitmap gives w = 60*43/30 = 86. Only
        // w is used below, for fitting; the span is built from bitmap directly.
        b.setBounds(0, dip2px(textView.getContext(), 1), w, h);
        //限制文本长度，防止过长到画布会裁剪过短
        int width = textView.getWidth();
        //当前文本长度超过画布宽度时，减号显示不出来用该循环兼容
        if (width > 0 && textPaint.measureText(newText) > width) {
            //最后一行是否需要截断
            boolean hasMaxLines = false;
            //循环查找字符长度，找到一行文本宽度在width内时，当前字符下标以及行数
            int index = 0;
            // i is the exclusive end of the substring being measured, index is the start of the
            // current line, and lines counts visual lines.
            int i = 1;
            int lines = 1;
            // A view with no width yet (0 before layout) skips this loop and keeps the full text.
            do {
                // Measures from the current line start to i. A substring that reaches the width
                // starts a new line.
                float lineWidth = textPaint.measureText(newText.substring(index, i));
                //超过宽度换行，记录行数
                if (lineWidth < width) {
                    //最后一行
                    if (lines == textView.getMaxLines()) {
                        //和文字保持一定距离
                        float space = textPaint.measureText(" ");
                        float dotsSpace = textPaint.measureText("...");
                        //当前字符宽度 + 角标宽度
                        float textWidth = lineWidth + w;
                        //需同时放下空格，以及在画布宽度内放下 "..." 与空格
                        if ((textWidth + space < width
                                && textWidth + dotsSpace + space < width) || i <= index) {
                            // Truncation happens only after the text has first overflowed on the
                            // last line. A last line that fits with room to spare leaves the text
                            // unchanged.
                            if (hasMaxLines) {
                                newText = newText.substring(0, i) + "... ";
                                break;
                            }
                        } else {
                            // Too wide with the image and "...", so i moves back one character and
                            // the same line is measured again. The i <= index test above stops
                            // this at the line start.
                            hasMaxLines = true;
                            // Example with 10 px characters, width 100, w 20, space 5 and "..."
                            // 15: the line must be under 60 px. i grows to 6, then returns to 5,
                            // giving 5 characters plus "... ".
                            i--;
                            continue;
                        }
                    }
                    // Still fits, so one more character is measured.
                    i++;
                } else {
                    //换行
                    index = i - 1;
                    // The overflowing character starts the next line, because index was set to
                    // i-1. The loop ends after the text ends or when lines passes maxLines.
                    lines++;
                }
            } while (i <= newText.length() && lines <= textView.getMaxLines());
        }
        //追加一个占位字符用于显示图片
        newText = newText + "*";
        // The final "*" is only a placeholder character for the image span.
        SpannableString spannableString = new SpannableString(newText);
        // The image span is created from the bitmap, not from the sized drawable b above.
        VerticalImageSpan span = new VerticalImageSpan(textView.getContext(), bitmap);
        // The span covers exactly the last character, the "*", so it is drawn as the image.
        spannableString.setSpan(span, newText.length() - 1, newText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 根据TextView的文本创建bitmap
     */
    public static Bitmap textViewToBitmap(TextView textView) {
        // Renders the TextView's text into a new bitmap sized to fit one line. Width is the
        // measured text plus horizontal padding: for example, 120.3 px plus 8+8 gives 121+16 =
        // 137. Height is the font bottom minus top plus vertical padding.
        Object result = PatchProxy.applyOneRefs(textView, null, ViewUtils.class, "52");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        TextPaint textPaint = textView.getPaint();
        //根据文本字符宽度 + padding取 bitmap的宽
        int bitmapWidth = (int) Math.ceil(textPaint.measureText(textView.getText().toString())) + textView.getPaddingLeft() + textView.getPaddingRight();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int bitmapHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top + textView.getPaddingTop() + textView.getPaddingBottom());
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        // The passed TextView itself is re-laid out to these bounds before drawing, which changes
        // its position and size.
        textView.layout(0, 0, bitmapWidth, bitmapHeight);
        textView.draw(canvas);
        return bitmap;
    }

    /**
     * 获取view中心点在窗口中的坐标
     */
    @Nullable
    public static int[] getViewCenterWindowLocation(View view) {
        // Window coordinates of the view's centre, using integer halves. For example, location
        // (100,300) with size 51x40 gives (125,320).
        Object result = PatchProxy.applyOneRefs(view, null, ViewUtils.class, "50");
        if (result != PatchProxyResult.class) {
            return (int[]) result;
        }
        // Returns null for a null view. The other location helpers below do not accept null.
        if (view == null) {
            return null;
        }
        int[] operateCoordinate = new int[2];
        view.getLocationInWindow(operateCoordinate);
        int width = view.getWidth();
        int height = view.getHeight();
        operateCoordinate[0] += width / 2;
        operateCoordinate[1] += height / 2;
        return operateCoordinate;
    }

    /**
     * 获取view距离屏幕的坐标
     */
    public static int[] getViewScreenLocation(View view) {
        // Top-left corner of the view in screen coordinates, as a new two-element array.
        Object result = PatchProxy.applyOneRefs(view, null, ViewUtils.class, "48");
        if (result != PatchProxyResult.class) {
            return (int[]) result;
        }
        int[] operateCoordinate = new int[2];
        view.getLocationOnScreen(operateCoordinate);
        return operateCoordinate;
    }

    /**
     * 获取view所在的坐标的Rect区域
     */
    public static RectF getViewScreenRectF(View view) {
        // Screen rectangle of the view: its on-screen top-left plus its layout width and height,
        // so scaling transforms do not change the size.
        Object result = PatchProxy.applyOneRefs(view, null, ViewUtils.class, "49");
        if (result != PatchProxyResult.class) {
            return (RectF) result;
        }
        int[] operateCoordinate = new int[2];
        view.getLocationOnScreen(operateCoordinate);
        return new RectF(operateCoordinate[0], operateCoordinate[1], operateCoordinate[0] + view.getWidth(), operateCoordinate[1] + view.getHeight());
    }

    /**
     * 根据颜色资源id获取颜色值
     */
    @ColorInt
    public static int getColor(Context context, @ColorRes int colorId) {
        // Reads the colour through Resources without a theme. color() above resolves it against
        // the context's theme instead.
        Object result = PatchProxy.applyObjectInt(ViewUtils.class, "46", null, context, colorId);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return context.getResources().getColor(colorId);
    }
}
