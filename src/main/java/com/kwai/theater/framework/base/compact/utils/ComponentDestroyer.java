package com.kwai.theater.framework.base.compact.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Lets go of a closed screen's views: every drawable of the view tree drops its callback to its
 * view, so that an image still held elsewhere (a cache, an animation) keeps no destroyed screen
 * alive.
 */
public final class ComponentDestroyer {
    private ComponentDestroyer() {
    }

    public static void destroyActivity(Activity activity, Window window) {
        if (window != null) {
            releaseDrawables(window.getDecorView());
        }
    }

    public static void destroyFragment(Context context, View view) {
        releaseDrawables(view);
    }

    private static void releaseDrawables(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseDrawables(group.getChildAt(i));
            }
        }
    }
}
