/*
 * Switches one Window into full-screen immersive mode and back. enterImmersive saves the decor
 * view's system UI visibility, applies IMMERSIVE_UI_FLAGS (with the light status bar flag in light
 * mode on API 23+) and listens for visibility changes. When the system alters the flags,
 * onSystemUiVisibilityChange reapplies them after a short delay. exitImmersive cancels that
 * pending work and restores the saved visibility. Each method returns PatchProxy's result instead
 * when PatchProxy supplies one.
 */
package com.kuaishou.athena.novel.novelsdk.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.utils.ThemeUtils;

/**
 * Puts a window into immersive full-screen mode and restores its previous system UI state.
 */
public class ImmersiveUtil implements View.OnSystemUiVisibilityChangeListener {

    /**
     * Chosen once per process by API level: the sticky immersive flag needs API 19, the layout and
     * fullscreen flags need API 16, and older devices only hide the navigation bar.
     */
    public static int IMMERSIVE_UI_FLAGS;

    static {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IMMERSIVE_UI_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            IMMERSIVE_UI_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            IMMERSIVE_UI_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    public Window mWindow;

    private Runnable mSystemUiVisibilityRunnable;

    /**
     * Visibility to restore on exit; the constructor takes it from the decor view, and
     * enterImmersive replaces it just before applying the immersive flags.
     */
    private int mOriginalSystemUiVisibility = -1;
    /**
     * What the decor view reported right after enterImmersive set the flags; the listener compares
     * against this value and reapplies it, and exitImmersive resets it to 0.
     */
    private int mImmersiveSystemUiVisibility;

    public ImmersiveUtil(@NonNull Window activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, ImmersiveUtil.class, "1")) {
            return;
        }
        mWindow = activity;
        mOriginalSystemUiVisibility = activity.getDecorView().getSystemUiVisibility();
    }

    private boolean isImmersive() {
        Object proxyResult = PatchProxy.apply(this, ImmersiveUtil.class, "4");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        // In light mode the immersive flags also carry the light status bar flag
        if (!ThemeUtils.isDarkMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mWindow.getDecorView().getSystemUiVisibility() == (IMMERSIVE_UI_FLAGS | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        return mWindow.getDecorView().getSystemUiVisibility() == IMMERSIVE_UI_FLAGS;
    }

    private void removeFullScreenSystemUiVisibilityCallBack() {
        if (PatchProxy.applyVoid(this, ImmersiveUtil.class, "5")) {
            return;
        }
        if (mSystemUiVisibilityRunnable != null) {
            mWindow.getDecorView().removeCallbacks(mSystemUiVisibilityRunnable);
            mSystemUiVisibilityRunnable = null;
        }
    }

    public void enterImmersive() {
        if (PatchProxy.applyVoid(this, ImmersiveUtil.class, "2")) {
            return;
        }
        // Returning here keeps an already immersive visibility from being saved as the original,
        // which exitImmersive would otherwise restore.
        if (isImmersive()) {
            return;
        }
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mOriginalSystemUiVisibility = mWindow.getDecorView().getSystemUiVisibility();

        if (!ThemeUtils.isDarkMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWindow.getDecorView().setSystemUiVisibility(IMMERSIVE_UI_FLAGS | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            mWindow.getDecorView().setSystemUiVisibility(IMMERSIVE_UI_FLAGS);
        }
        mImmersiveSystemUiVisibility = mWindow.getDecorView().getSystemUiVisibility();
        mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(this);
    }

    public void exitImmersive() {
        if (PatchProxy.applyVoid(this, ImmersiveUtil.class, "3")) {
            return;
        }
        // Cancel first so a pending reapply cannot turn immersive mode back on after exit.
        removeFullScreenSystemUiVisibilityCallBack();
        mWindow.getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
        mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(null);
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mImmersiveSystemUiVisibility = 0;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (PatchProxy.applyVoidInt(ImmersiveUtil.class, "6", this, visibility)) {
            return;
        }
        // Example: the system drops the fullscreen flags on a swipe, so visibility differs. The
        // listener is detached so our own set call does not re-enter here, the immersive value
        // comes back after 10 ms, and the listener returns 20 ms after that.
        // mSystemUiVisibilityRunnable holds the latest posted stage so it can be cancelled.
        if (visibility != mImmersiveSystemUiVisibility) {
            // Reapply the immersive flags shortly after the system changed them, then listen again
            mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(null);
            mWindow.getDecorView().postDelayed(mSystemUiVisibilityRunnable = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    if (mWindow.getDecorView() != null) {
                        mWindow.getDecorView().setSystemUiVisibility(mImmersiveSystemUiVisibility);
                        mWindow.getDecorView().postDelayed(mSystemUiVisibilityRunnable = () -> mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(ImmersiveUtil.this), 20);
                    }
                }
            }, 10);
        } else {
            // A matching value means immersive mode is intact, so any queued reapply is dropped.
            removeFullScreenSystemUiVisibilityCallBack();
        }
    }
}
