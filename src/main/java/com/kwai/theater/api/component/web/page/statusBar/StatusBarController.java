/*
 * Implements Yoda's StatusBarManager by tinting and sizing a placeholder view that stands in for
 * the status bar. setStatusBar first picks a colour: an explicit background colour wins, and the
 * "dark" type gives a fixed dark tint that is also applied to the window. applyStatusBarStyle then
 * sets the placeholder's height from the position value. It acts only when the activity is a
 * KwaiYodaWebViewActivity.
 */
package com.kwai.theater.api.component.web.page.statusBar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.kwai.theater.api.component.web.page.KwaiYodaWebViewActivity;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.interfaces.StatusBarManager;
import com.kwai.yoda.model.StatusBarParams;
import com.kwai.yoda.util.ColorUtil;

public class StatusBarController implements StatusBarManager {

    public Activity activity;
    public View statusBarView;

    public StatusBarController(Activity activity, View statusBarView, YodaBaseWebView view) {
        this.activity = activity;
        this.statusBarView = statusBarView;
    }

    @Override
    @SuppressLint("ObsoleteSdkInt")
    public void setStatusBar(StatusBarParams params) {
        // Stays 0, a fully transparent colour, when there is no usable background colour and the
        // type is not "dark".
        int statusBarColor = 0;
        // Color.parseColor only gets a string that ColorUtil.matchColorString has accepted.
        if(params.mBackgroundColor != null && ColorUtil.matchColorString(params.mBackgroundColor)){
            statusBarColor = Color.parseColor(params.mBackgroundColor);
        }else if(params.mStatusBarColorType != null
                && params.mStatusBarColorType.equals("dark")){
            // In the dark case the placeholder and the window get the same dark tint.
            statusBarColor = Color.parseColor("#19191E");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window = activity.getWindow();
                // With no window the method returns early, so the placeholder is not restyled
                // either.
                if(window == null) return;
                int systemVis = window.getDecorView().getSystemUiVisibility();
                window.setStatusBarColor(Color.parseColor("#19191E"));
                // The &~ clears only the light-status-bar bit, which switches the status bar icons
                // to the light style, and keeps every other visibility flag.
                window.getDecorView().setSystemUiVisibility(systemVis &~ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        applyStatusBarStyle(params.mPosition, statusBarColor, params.mStatusBarColorType);
    }

    /**
     * Zeroes all padding on the activity's content root, so the placeholder's height alone sets
     * how far the content sits below the top.
     */
    public final void resetContentPadding(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        contentView.setPadding(0, 0, 0, 0);
    }

    public void applyStatusBarStyle(String position, int statusBarColor, String statusBarColorType) {
        if(!(activity instanceof KwaiYodaWebViewActivity)) return;
        // A null or empty position changes nothing, even if a colour was worked out.
        if(TextUtils.isEmpty(position)) return;
        // "none" and "fixed" collapse the placeholder to 0 px, and "default" sizes it to the real
        // status bar height. Any other value leaves it as it is.
        switch (position){
            case "none":
            case "fixed":
            {
                // 状态栏隐藏且沉浸式
                resetContentPadding(activity);
                ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
                layoutParams.height = 0;
                statusBarView.setBackgroundColor(statusBarColor);
                // Setting the params again asks the view to lay itself out with the new height;
                // changing the object alone would not.
                statusBarView.setLayoutParams(layoutParams);
                break;
            }
            case "default":
            {
                resetContentPadding(activity);
                // 状态栏显示
                ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
                layoutParams.height = ScreenUtils.getStatusBarHeight(activity);
                statusBarView.setBackgroundColor(statusBarColor);
                statusBarView.setLayoutParams(layoutParams);
                break;
            }
            default:
                break;
        }
    }
}
