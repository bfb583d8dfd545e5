/*
 * View and Context helpers for the player UI. They draw a label onto a bitmap, remove or replace a
 * view across layout passes and threads, convert dp to px, and find the content view, a
 * LifecycleOwner or a screen width. Density and screen width are computed once and kept in static
 * fields shared by all callers.
 */
package com.kwai.framework.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.LifecycleOwner;

import com.kwai.framework.player.thread.ThreadUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public final class PlayerUiUtils {

    /**
     * Cached screen width; once getScreenWidthCached sets it, every later call returns it whatever
     * context is passed.
     */
    private static Integer widthPX;
    private static int MIN_SCREEN_WIDTH = 1080;
    /**
     * Display density, cached by dip2px the first time an application context is available.
     */
    private static Float sDensity;

    public static Bitmap addTextToBitmap(Resources resources, Bitmap bitmap, @NonNull String text) {
        Object result = PatchProxy.applyThreeRefs(resources, bitmap, text, null, PlayerUiUtils.class, "6");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }

        // Draws into the passed bitmap itself and returns that same object, so the bitmap must be
        // mutable for the Canvas.
        Canvas canvas = new Canvas(bitmap);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the 24 sp size follows both density and the
        // user's font scale.
        float scaledSizeInPixels = TypedValue.applyDimension(2, 24.0F, resources.getDisplayMetrics());
        paint.setTextSize(scaledSizeInPixels);
        paint.setColor(resources.getColor(android.R.color.black));
        // Shadow with radius 2 and one pixel down, in colour -1, which is opaque white as an ARGB
        // int.
        paint.setShadowLayer(2.0F, 0.0F, 1.0F, -1);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // CENTER alignment makes x the text's horizontal middle, while y is the baseline; for
        // example, a 200x100 bitmap draws at (100, 50).
        int x = bitmap.getWidth() / 2;
        int y = bitmap.getHeight() / 2;
        canvas.drawText(text, (float)x, (float)y, paint);
        return bitmap;
    }

    // 将view从父布局中移除，并在主线程上再次确认移除
    public static void safelyRemove(@NonNull final View view) {
        if (PatchProxy.applyVoidOneRefs(view, null, PlayerUiUtils.class, "1")) {
            return;
        }

        // During a layout pass the view is not removed here; removal is left to the main-thread
        // step below.
        if (!view.isInLayout()) {
            // 若不在layout过程中，则可以从当前的父亲中安全移除掉
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }

        // Runs inline on the main thread, otherwise later from the main queue. If the view was
        // already detached above, getParent is null and nothing happens.
        ThreadUtils.quickRunOnUiThread(() -> {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                // 如果当前的parent正在请求layout，使用removeViewInLayout，否则使用removeView
                if (parent.isLayoutRequested()) {
                    ((ViewGroup) parent).removeViewInLayout(view);
                } else {
                    ((ViewGroup) parent).removeView(view);
                }
            }
        });
    }

    public static void replaceView(@NonNull ViewGroup viewGroup, @NonNull View targetView,
                                   @NonNull View newView) {
        if (PatchProxy.applyVoidThreeRefs(viewGroup, targetView, newView, null,
                PlayerUiUtils.class, "2")) {
            return;
        }

        // The index is taken before removal so newView lands where targetView was, with
        // targetView's layout params. If targetView is not a child, the index is -1 and addView
        // appends newView at the end.
        int index = viewGroup.indexOfChild(targetView);
        safelyRemove(targetView);
        viewGroup.addView(newView, index, targetView.getLayoutParams());
    }


    public static int dip2px(float dpValue) {
        Object result = PatchProxy.applyFloat(PlayerUiUtils.class, "7", null, dpValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        Context appContext = UiPlugins.mAppContext;

        Float density = sDensity;
        // mAppContext comes from UiPlugins. While it is null, density 1 is used and not cached, so
        // a later call can still pick up the real density.
        if (density == null) {
            if (appContext == null) {
                // 没有context时不缓存，使用默认密度
                density = 1F;
            } else {
                density = appContext.getResources().getDisplayMetrics().density;
                sDensity = density;
            }
        }
        // Adding 0.5 before truncation rounds non-negative results to nearest: 10 dp at density
        // 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    @UiThread
    public static View getContentView(@NonNull Window window) {
        Object result = PatchProxy.applyOneRefs(window, null, PlayerUiUtils.class, "4");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }

        // Off the main thread this returns null instead of touching the view tree.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        }

        return window.getDecorView().findViewById(android.R.id.content);
    }

    @Nullable
    @UiThread
    public static LifecycleOwner getLifeCycleOwnerFromContext(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, PlayerUiUtils.class, "3");
        if (result != PatchProxyResult.class) {
            return (LifecycleOwner) result;
        }

        // Walks the wrapper chain inward from the given context. A context that is not a
        // ContextWrapper, including null, ends the walk unchecked and yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof LifecycleOwner) {
                return (LifecycleOwner) context;
            }
            //找到baseContext去继续找
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }


    public static int getScreenWidthCached(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, PlayerUiUtils.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        if (widthPX != null) {
            return widthPX;
        }
        // A null context gets the floor without caching it, so a later call with a real context
        // can still measure.
        if (context == null) {
            return MIN_SCREEN_WIDTH;
        }

        // Caching the floor up front means a failed measurement still fixes the result for all
        // later calls.
        widthPX = MIN_SCREEN_WIDTH;

        while(context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                // getContentView returns null off the main thread, and a view not yet laid out
                // reports width 0, so both cases fall through to the next context.
                View contentView = getContentView(((Activity) context).getWindow());
                if (contentView != null) {
                    int widthGet = contentView.getWidth();
                    if (widthGet > MIN_SCREEN_WIDTH) {
                        widthPX = widthGet;
                        return widthPX;
                    }
                }
            }
            context = ((ContextWrapper)context).getBaseContext();
        }

        // Here context is the innermost base context left after unwrapping. Its display width
        // replaces the floor only if it is larger: 1440 is kept, but 720 leaves 1080.
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        if (widthPixels > MIN_SCREEN_WIDTH) {
            widthPX = widthPixels;
        }

        return widthPX;
    }

}
