package com.kwai.theater.component.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status and navigation bars of the plug-in's full-screen pages (the episode player, its
 * landscape and preview pages, the drama lists).
 */
public class StatusBarUtils {

    /** Lays the content out under the status bar and makes the bar transparent. */
    public static void makeStatusBarTransparent(Activity activity) {
        Window window = getWindow(activity);
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Hides the status bar: the page takes the whole screen. */
    public static void hideStatusBar(Activity activity) {
        Window window = getWindow(activity);
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** Hides the navigation bar; a swipe from the edge shows it for a while. */
    public static void hideNavigationBar(Activity activity) {
        Window window = getWindow(activity);
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    private static Window getWindow(Activity activity) {
        return activity == null ? null : activity.getWindow();
    }
}
