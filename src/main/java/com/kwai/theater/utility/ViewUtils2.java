/*
 * Static helpers for Android views, screen metrics and bitmaps. They enlarge touch targets through
 * a parent's TouchDelegate, read screen, status-bar, navigation-bar and keyboard sizes, convert
 * between dp, sp and px, inflate layouts, adjust layout params, and draw bitmaps with rounded,
 * bordered or slanted outlines. Most methods stand alone. The size helpers share dp2px and
 * getContentView, and the Post variants defer expandTouchArea until the parent's message queue
 * runs. Two public static fields hold state shared by every caller: statusBarHeight caches the
 * first resolved status-bar height, and lastClickTime remembers the previous call to
 * isFastDoubleClick.
 */
package com.kwai.theater.utility;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.core.log.Logger2;

public class ViewUtils2 {
    /**
     * Cached status-bar height in px, where 0 means not yet resolved. Once it is positive,
     * getStatusBarHeight returns it without looking again, whatever context is passed. It is
     * public, so other code can overwrite it.
     */
    public static int statusBarHeight;

    /**
     * Grows the view's hit rectangle, which is in the parent's coordinates, by size px on every
     * side and installs it as the parent's TouchDelegate. For example, a view at
     * (100,200)-(140,240) with size 10 becomes (90,190)-(150,250). A parent holds only one
     * delegate, so expanding a second child of the same parent replaces the first child's
     * expansion.
     */
    public static void expandTouchArea(final View view, final int size) {
        try {
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.top -= size;
            rect.bottom += size;
            rect.left -= size;
            rect.right += size;
            TouchDelegate delegate = new TouchDelegate(rect, view);
            // A parent that is not a View, such as the view root, cannot hold a delegate, so
            // nothing is installed then.
            if (view.getParent() instanceof View) {
                ((View) view.getParent()).setTouchDelegate(delegate);
            }
        } catch (Throwable e) {
            // Failures are only logged, and the caller gets no signal that the expansion did not
            // happen.
            Logger2.logException(e);
        }
    }

    /**
     * Same steps as expandTouchArea, but only left and right widen, so the vertical touch range
     * stays the view's own.
     */
    public static void expandTouchAreaHorizontal(final View view, final int size) {
        try {
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.left -= size;
            rect.right += size;
            TouchDelegate delegate = new TouchDelegate(rect, view);
            if (view.getParent() instanceof View) {
                ((View) view.getParent()).setTouchDelegate(delegate);
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        }
    }

    /**
     * Uptime in ms of the most recent isFastDoubleClick call. It is shared by every caller,
     * whichever view was clicked.
     */
    public static long lastClickTime;

    @Deprecated()
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        // Calls less than 500 ms apart count as a double click. For calls at 1000, 1400 and 1950
        // ms the results are false, true, false. The timestamp is updated on both branches, so
        // taps every 400 ms keep returning true.
        if (Math.abs(time - lastClickTime) < 500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFullScreen(Activity activity) {
        return isFullScreen(activity.getWindow());
    }

    /**
     * Tests the window-level FLAG_FULLSCREEN bit. The View overload tests a system UI visibility
     * flag instead, so the two can give different answers for the same screen.
     */
    public static boolean isFullScreen(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        return (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    //是否是横屏
    public static boolean isLandscape(Activity activity) {
        // Uses the requested orientation, not the current rotation. Only the three listed
        // landscape constants count, so an unspecified, user or full-sensor request returns false
        // even while the activity is shown in landscape.
        if (null != activity) {
            int screenOrientation = activity.getRequestedOrientation();
            return screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {
            return false;
        }
    }

    public static boolean isFullScreen(View view) {
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN means content is laid out behind the status bar; it
        // does not mean the bar is hidden.
        return (view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values half up. At density 3.0, 46 px
        // gives 15.33 + 0.5, which is 15, and 47 px gives 16.17, which is 16.
        return (int) (pxValue / scale + 0.5f);
    }

    @Deprecated
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the area usable by the app, which can leave out system bars;
        // getRealScreenHeight and getRealScreenSize use the real display size.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenHeightDp(Context context) {
        // A null context or any exception gives 0. The result is truncated, not rounded: 2340 px
        // at density 2.75 is 850.9, so 850.
        if (context == null) {
            return 0;
        }
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            float heightDpi = dm.heightPixels;
            return (int) (heightDpi / density);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getScreenWidthDp(Context context) {
        // Same as getScreenHeightDp but for width: 1080 px at density 2.75 is 392.7, so 392.
        if (context == null) {
            return 0;
        }
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            float widthDpi = dm.widthPixels;
            return (int) (widthDpi / density);
        } catch (Exception e) {
            return 0;
        }
    }

    @Deprecated
    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics exists from API 17, so older devices fall back to the usable-area
        // metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        // The size includes the system bars. Below API 14 neither branch runs, so the point stays
        // (0,0).
        if (Build.VERSION.SDK_INT >= 17) {
            // 新方法
            display.getRealSize(outPoint);
        } else if (Build.VERSION.SDK_INT >= 14) {
            // 反射调用被调用隐藏的API
            outPoint.x = (Integer) ReflectUtils.callMethod(display, "getRawWidth");
            outPoint.y = (Integer) ReflectUtils.callMethod(display, "getRawHeight");
        }
        return outPoint;
    }

    @Deprecated
    public static int getScreenWidth(@NonNull Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Usable-area width as seen through the activity's own WindowManager.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Deprecated
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @UiThread
    public static View getContentView(@NonNull Activity activity) {
        return getContentView(activity.getWindow());
    }

    @UiThread
    public static View getContentView(@NonNull Window window) {
        // Finds the framework container that holds the setContentView layout inside the decor
        // view; getContentViewHeight treats a null result as height 0.
        return window.getDecorView().findViewById(android.R.id.content);
    }

    public static float getDensity(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(@Nullable Context context) {
        // Lookup order: the cached value, then the framework dimen found by name, then the same
        // field read by reflection, then a 25 dp default. For example, if every lookup fails at
        // density 2.0, the cache becomes 50 px.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        // The cache is not positive here, so a null context returns its current value, normally 0,
        // and nothing is stored.
        if (context == null) {
            return statusBarHeight;
        }

        // The id comes from the system resources, but the size is read through the caller's
        // context, so that context's density applies.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            try {
                // 通过反射读取系统内部的资源 id
                int id = (int) ReflectUtils.getStaticFieldValue("com.android.internal.R$dimen", "status_bar_height");
                statusBarHeight = Resources.getSystem().getDimensionPixelSize(id);
            } catch (Throwable t) {
                // A failed reflective read leaves the cache unchanged, and the default below takes
                // over.
                Logger2.logThrowable(t);
            }
        }

        // This also covers a lookup that succeeded but gave a size of 0.
        if (statusBarHeight <= 0) {
            statusBarHeight = dp2px(context, 25);
        }

        return statusBarHeight;
    }

    public static int getDimensionPixelOffset2(Context context, @DimenRes int dimenRes) {
        return context.getResources().getDimensionPixelOffset(dimenRes);
    }

    public static int getDimensionPixelSize2(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by density and adds 0.5 to round: 25 dp at density 2.75 is 68.75 + 0.5, so 69
        // px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting: 14 sp at 3.3 is 46.2 + 0.5, so 46
        // px.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Posting to the parent runs the expansion after pending layout, so getHitRect sees real
     * bounds. The view must already have a View parent when this is called, since the cast and
     * post happen at once.
     */
    public static void expandTouchAreaPost(final View bubbleIV, final int size) {
        ((View) bubbleIV.getParent()).post(new Runnable() {
            @Override
            public void run() {
                ViewUtils2.expandTouchArea(bubbleIV, size);
            }
        });
    }

    /**
     * Horizontal-only counterpart of expandTouchAreaPost, with the same need for an attached View
     * parent.
     */
    public static void expandTouchAreaHorizontalPost(final View bubbleIV, final int size) {
        ((View) bubbleIV.getParent()).post(new Runnable() {
            @Override
            public void run() {
                ViewUtils2.expandTouchAreaHorizontal(bubbleIV, size);
            }
        });
    }

    /**
     * 获取输入法高度
     *
     * @param context
     * @return 返回输入法的高度
     */
    public static int getInputMethodHeight(Context context) {
        // -1 means unknown. It is kept when the reflective call on InputMethodManager throws an
        // Exception or returns null.
        int inputMethodHeight = -1;
        try {
            InputMethodManager dd = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            Object s = ReflectUtils.callMethod(dd, "getInputMethodWindowVisibleHeight");
            inputMethodHeight = s != null ? (int) s : -1;
        } catch (Exception ignored) {
        }
        return inputMethodHeight;
    }

    @UiThread
    public static <T extends View> T inflateLayout(Context context, int layoutId) {
        // With a null root, the layout's own root layout params are dropped. The cast to T is
        // unchecked, so a wrong type fails as a ClassCastException where the caller assigns the
        // result.
        return (T) LayoutInflater.from(context).inflate(layoutId, null);
    }

    @UiThread
    public static <T extends View> T inflateLayout(ViewGroup viewGroup, int layoutId) {
        // Passing the parent supplies the layout params, but the view is not attached; the caller
        // must add it.
        return (T) LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
    }

    @UiThread
    public static <T extends View> T inflateLayout(ViewGroup viewGroup, int layoutId, boolean attachToRoot) {
        // When attachToRoot is true, inflate returns viewGroup itself, not the inflated layout, so
        // T must match the parent's type.
        return (T) LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, attachToRoot);
    }

    @UiThread
    public static int getContentViewHeight(@NonNull Activity activity) {
        View mContentContainer = getContentView(activity);
        // Before the first layout pass the container exists but reports height 0.
        if (mContentContainer == null) {
            return 0;
        } else {
            return mContentContainer.getHeight();
        }
    }

    public static int getContentViewWidth(@NonNull Activity activity) {
        View mContentContainer = getContentView(activity);
        return mContentContainer.getWidth();
    }

    // 依次为 top、bottom、left、right 的外边距，单位 dp，为 null 时保持原值
    public static void setViewMargins(@Nullable View view, Float... dpValues) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.topMargin = dpValues.length > 0 && dpValues[0] != null ? dp2px(view.getContext(), dpValues[0]) : marginLayoutParams.topMargin;
            marginLayoutParams.bottomMargin = dpValues.length > 1 && dpValues[1] != null ? dp2px(view.getContext(), dpValues[1]) : marginLayoutParams.bottomMargin;
            marginLayoutParams.leftMargin = dpValues.length > 2 && dpValues[2] != null ? dp2px(view.getContext(), dpValues[2]) : marginLayoutParams.leftMargin;
            marginLayoutParams.rightMargin = dpValues.length > 3 && dpValues[3] != null ? dp2px(view.getContext(), dpValues[3]) : marginLayoutParams.rightMargin;
            view.setLayoutParams(marginLayoutParams);
        }
    }

    public static void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        // Height 0 is ignored, so this cannot collapse a view to 0. Negative values such as
        // MATCH_PARENT and WRAP_CONTENT pass through; other values are in px.
        if (height == 0) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * Starts from the system edge slop and raises it to a share of the screen width: 15% when the
     * width is at least 480 dp, otherwise 7%. Here screenHeight holds the floored width in dp. For
     * example, 1080 px at density 3 is 360 dp, so 75.6 px if the system slop is smaller.
     */
    public static float getBackEdgeSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float backSlop = configuration.getScaledEdgeSlop();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            float density = context.getResources().getDisplayMetrics().density;
            float screenHeight = (float) Math.floor(screenWidth / density);
            if (screenHeight >= 480) {
                if (backSlop / screenWidth < 0.15f) {
                    backSlop = screenWidth * 0.15f;
                }
            } else {
                if (backSlop / screenWidth < 0.07f) {
                    backSlop = screenWidth * 0.07f;
                }
            }
        }
        return backSlop;
    }

    public static Bitmap viewToBitmap(TextView view) {
        TextPaint paint = view.getPaint();
        // The width assumes a single line: the measured text plus horizontal padding. The height
        // is the font's top-to-bottom extent plus vertical padding, and compound drawables are not
        // counted.
        int w = (int) Math.ceil(paint.measureText(view.getText()
                .toString())) + view.getPaddingLeft() + view.getPaddingRight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        int h = (int) Math.ceil((fm.bottom - fm.top) + view.getPaddingTop() + view.getPaddingBottom());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.TRANSPARENT);
        // This re-lays the view at (0,0,w,h), which moves an attached view until its next layout.
        // The caller owns the new bitmap.
        view.layout(0, 0, w, h);
        view.draw(c);
        return bitmap;
    }

    public static void setEllipsizedTextWithIcon(TextView view, String text, Bitmap iconBitmap) {
        // The trailing space separates the text from the icon placeholder added below.
        String ellipsizedText = text + " ";

        TextPaint paint = view.getPaint();

        Paint.FontMetrics fm = paint.getFontMetrics();
        int size = (int) Math.ceil(fm.descent - fm.top) + 2;
        BitmapDrawable drawable = new BitmapDrawable(view.getContext().getResources(), iconBitmap);
        // Icon height is the font's descent minus top, rounded up, plus 2 px, and the width keeps
        // the bitmap's aspect ratio. For example, an extent of 37.2 gives 40, and a 60x30 bitmap
        // gives iconWidth 40*60/30 = 80.
        int iconWidth = size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        drawable.setBounds(0, dp2px(view.getContext(), 1), iconWidth, size);

        // This relies on the view already being laid out. Before layout getWidth() is 0, and the
        // text is left uncut.
        int width = view.getWidth();
        // Cutting runs only when the whole text is wider than the view.
        if (width > 0 && paint.measureText(ellipsizedText) > width) {
            int start = 0;
            int index = 1;
            int numberOfLines = 1;
            boolean addEllipsis = false;
            // The substring from start to index is the current line. When it reaches the width,
            // the overflowing character starts a new line. This greedy per-character wrap ignores
            // word breaks, so it can differ from how the TextView itself wraps.
            while (index <= ellipsizedText.length() && numberOfLines <= view.getMaxLines()) {
                float measureTextLeft = paint.measureText(ellipsizedText.substring(start, index));
                if (measureTextLeft < width) {
                    if (numberOfLines == view.getMaxLines()) {
                        // On the last allowed line, the prefix plus icon, space and "..." must
                        // stay under the width, and the sum with "..." is the binding one. If it
                        // does not fit, index backs up one character at a time, never past the
                        // line start, until it fits.
                        if (!(measureTextLeft + iconWidth + paint.measureText(" ") < width
                                && measureTextLeft + iconWidth + paint.measureText("...") + paint.measureText(" ") < width) && index > start) {
                            addEllipsis = true;
                            index--;
                            continue;
                        } else {
                            if (addEllipsis) {
                                // The kept prefix gets "... ". If the text ends before overflowing
                                // the last line, no ellipsis is added.
                                ellipsizedText = ellipsizedText.substring(0, index) + "... ";
                                break;
                            }
                        }
                    }
                    index++;
                } else {
                    start = index - 1;
                    numberOfLines++;
                }
            }
        }
        // This single placeholder character is covered by the icon span, so the span range below is
        // always the last character.
        String icon = "*";
        ellipsizedText += icon; // icon is one char

        SpannableString spannableString = new SpannableString(ellipsizedText);

        // The span covers exactly the final placeholder character. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the span.
        spannableString.setSpan(new VerticalImageSpan(view.getContext(), iconBitmap), ellipsizedText.length() - icon.length(), ellipsizedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    public static void setClickListeners(View.OnClickListener listener, View... views) {
        // Every view gets the same listener instance, so the listener must tell views apart by the
        // View it receives.
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    // 判断View是否能滚动(View为null返回false)
    public static boolean canScroll(View view, int direction, int rawX, int rawY) {
        // Searches depth-first from the topmost child, the last index, for a child under the point
        // that can scroll. The point is relative to view, and child bounds include translation.
        // For example, point (150,40) in a child at left 100 with translationX 10 recurses with
        // (40, y - top). Only horizontal scrolling is checked.
        if (view == null) {
            return false;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            final int count = viewGroup.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);

                int left = child.getLeft() + (int) ViewCompat.getTranslationX(child);
                int right = child.getRight() + (int) ViewCompat.getTranslationX(child);
                int top = child.getTop() + (int) ViewCompat.getTranslationY(child);
                int bottom = child.getBottom() + (int) ViewCompat.getTranslationY(child);

                if (rawX >= left && rawX < right && rawY >= top && rawY < bottom
                        && canScroll(child, direction, rawX - left, rawY - top)) {
                    return true;
                }
            }
        }

        if (view instanceof ViewPager) {
            // A ViewPager counts as scrollable unless it is on page 0 and direction is not
            // positive, so a backward drag on the first page passes to outer views.
            return ((ViewPager) view).getCurrentItem() != 0 || direction > 0;
        }

        boolean canScroll =
                ViewCompat.canScrollHorizontally(view, direction);
        return canScroll;
    }

    public static Bitmap toRoundedCorners(Bitmap originalImg, int offset) {
        // Creates a new ARGB bitmap the same size and fills a rounded-rect mask with radius offset
        // px. SRC_IN then keeps only source pixels inside the mask, so the corners stay
        // transparent. The source bitmap is not changed.
        Bitmap roundCornerImg = Bitmap.createBitmap(originalImg.getWidth(), originalImg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerImg);
        // 抗锯齿
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path = new Path();
        RectF rectF = new RectF(0.0f, 0.0f, originalImg.getWidth(), originalImg.getHeight());
        path.addRoundRect(rectF, offset, offset, Path.Direction.CW);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawPath(path, paint);
        // 此处设置两张图片相交时的模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(originalImg, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        return roundCornerImg;

    }

    /**
     * 给Bitmap设置一定大小的圆角并描边
     *
     * @param originalImg  原始图片
     * @param offset       圆角半径
     * @param strokeOffset 描边宽
     */
    public static Bitmap toRoundedCornersWithBorder(Bitmap originalImg, int offset, int strokeOffset) {
        // The first half matches toRoundedCorners. The border path is inset by half the stroke so
        // the whole stroke lands inside the bitmap. For example, 100x100 with stroke 4 gives the
        // rect (2,2)-(98,98), and the stroke covers 0 to 4 px at each edge.
        Bitmap roundCornerImg = Bitmap.createBitmap(originalImg.getWidth(), originalImg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerImg);
        // 抗锯齿
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path = new Path();
        RectF rectF = new RectF(0.0f, 0.0f, originalImg.getWidth(), originalImg.getHeight());
        path.addRoundRect(rectF, offset, offset, Path.Direction.CW);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawPath(path, paint);
        // 此处设置两张图片相交时的模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(originalImg, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        // A fresh paint keeps the masking paint's fill style and state out of the stroke.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#B3FFFFFF"));
        paint.setStrokeWidth(strokeOffset);
        rectF = new RectF(strokeOffset / 2.0f, strokeOffset / 2.0f, originalImg.getWidth() - (strokeOffset / 2.0f), originalImg.getHeight() - (strokeOffset / 2.0f));
        path = new Path();
        path.addRoundRect(rectF, offset - 1, offset - 1, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return roundCornerImg;

    }

    public static Bitmap createSlantedBitmap(Bitmap originalImg, boolean isLeft) {

        int height = originalImg.getHeight();
        // The output is 4/7 as wide as the source is tall: a height of 700 gives width 400.
        float width = height * 4 / 7.0f;
        Bitmap slantedImg = Bitmap.createBitmap((int) width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(slantedImg);
        // 抗锯齿
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path = new Path();
        float offset = 20.0f;
        // The inset is the width times tan(PI/20), about 0.158 of the width, so about 63 px at
        // width 400. With isLeft, the left edge spans the full height and the right edge is inset
        // by this at top and bottom; otherwise the sides swap. Corners are rounded with quadratic
        // curves of 20 px.
        float ofSetWidth = (float) (width * Math.tan(Math.PI / 20));
        if (isLeft) {
            path.moveTo(0.0f, offset);
            path.quadTo(0.0f, 0.0f, offset, 2.0f);
            path.lineTo(width - offset, ofSetWidth - 2.0f);
            path.quadTo(width, ofSetWidth, width, ofSetWidth + offset);
            path.lineTo(width, height - ofSetWidth - offset);
            path.quadTo(width, height - ofSetWidth, width - offset, height - ofSetWidth + 2.0f);
            path.lineTo(offset, height - 2);
            path.quadTo(0.0f, height, 0.0f, height - offset);
            path.close();
        } else {
            path.moveTo(0.0f, ofSetWidth + offset);
            path.quadTo(0.0f, ofSetWidth, offset, ofSetWidth - 2.0f);
            path.lineTo(width - offset, 2.0f);
            path.quadTo(width, 0.0f, width, offset);
            path.lineTo(width, height - offset);
            path.quadTo(width, height, width - offset, height - 2);
            path.lineTo(offset, height - ofSetWidth + 2.0f);
            path.quadTo(0.0f, height - ofSetWidth, 0.0f, height - ofSetWidth - offset);
            path.close();

        }

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawPath(path, paint);
        // 此处设置两张图片相交时的模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is drawn unscaled at (0,0), so only its top-left region of the new size
        // shows.
        canvas.drawBitmap(originalImg, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        return slantedImg;
    }

    public static int getColor(Context context, @ColorRes int colorId) {
        // ContextCompat resolves the color against the context's theme where the platform supports
        // it.
        return ContextCompat.getColor(context, colorId);
    }

    public static void copyToClipboard(String text, Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", text);
            clipboard.setPrimaryClip(clip);
            int versionCode = android.os.Build.VERSION.SDK_INT;
            // Android 13 (API 33) and later shows its own clipboard confirmation, so the toast
            // appears only on API 32 and below.
            if (versionCode <= 32) {
                Toast.makeText(context, "内容已复制", Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable th) {
            // Failures are logged, and no toast is shown.
            Logger2.logError("Utils", Log.getStackTraceString(th));
        }
    }

    public static int getNavigationBarHeight(Activity activity) {
        if (activity != null && hasNavigationBar(activity)) {
            // Reads the dimen through the activity's resources, while the Context overload uses
            // the system resources. Both return 0 when no bar is detected.
            int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return activity.getResources().getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    public static int getNavigationBarHeight(Context context) {
        if (context != null && hasNavigationBar(context)) {
            int resourceId = Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android");
            return Resources.getSystem().getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    // 判断是否有虚拟按键
    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null) {
            return false;
        }

        try {
            // From API 17, any gap between the real and usable display heights is taken as a
            // navigation bar. A bar on the side in landscape reduces width instead, so this
            // returns false. Older devices assume soft keys when there is neither a permanent menu
            // key nor a back key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                Point realSize = new Point();
                display.getSize(size);
                display.getRealSize(realSize);
                return realSize.y != size.y;
            } else {
                boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
                boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                if (menu || back) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Throwable t) {

        }

        return false;
    }

    public static boolean hasNavigationBar(Context context) {
        if (context == null) {
            return false;
        }

        // getRealSize is called without a version check; on a device without it, the resulting
        // error is caught as a Throwable and gives false.
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } catch (Throwable t) {

        }

        return false;
    }

    /**
     * 创建渐变色
     *
     * @param colors      渐变色数组
     * @param outR        外圆角
     * @param innerR      内圆角
     * @return
     */
    public static ShapeDrawable createGradientDrawable(final int[] colors, float outR, float innerR) {
        // Builds a ring shape: the outer corners use radius outR, the hole is inset innerR on each
        // side, and the inner corners use outR - innerR, so the ring keeps an even thickness
        // around curves. For example, outR 12 and innerR 2 give inner corners of 10.
        float[] outRound = new float[]{outR, outR, outR, outR, outR, outR, outR, outR};
        RectF insets = new RectF(innerR, innerR, innerR, innerR);
        float insetsValue = outR - innerR;
        float[] inRound = new float[]{insetsValue, insetsValue, insetsValue, insetsValue, insetsValue, insetsValue, insetsValue, insetsValue};
        RoundRectShape roundRectShape = new RoundRectShape(outRound, insets, inRound);
        ShapeDrawable.ShaderFactory shaderFactorys = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Rebuilt on every resize, this diagonal gradient runs from top-left to
                // bottom-right with colors spaced evenly, and CLAMP extends the end colors.
                return new LinearGradient(0, 0, width, height, colors, null, Shader.TileMode.CLAMP);
            }
        };
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.setShaderFactory(shaderFactorys);
        return shapeDrawable;
    }
}
