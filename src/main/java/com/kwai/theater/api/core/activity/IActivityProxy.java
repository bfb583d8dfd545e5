package com.kwai.theater.api.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The plug-in side of a host activity shell. The shell owns the real Activity, calls the lifecycle
 * methods here after its own, and asks the hooks (getAttachContext, getResources, ...) for the values
 * it hands to the framework. The lifecycle methods do nothing by themselves: the shell has already
 * run the framework's part when they are called.
 */
public abstract class IActivityProxy implements IComponentProxy {
    private Activity mActivity;

    /**
     * Called by the shell before anything else, with the activity that the delegate serves.
     */
    public void attachActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Window getWindow() {
        return mActivity.getWindow();
    }

    public WindowManager getWindowManager() {
        return mActivity.getWindowManager();
    }

    public Intent getIntent() {
        return mActivity.getIntent();
    }

    public void finish() {
        ((ProxyHost) mActivity).superFinish();
    }

    public <T extends View> T findViewById(int id) {
        return mActivity.findViewById(id);
    }

    public void setContentView(int layoutResId) {
        mActivity.setContentView(layoutResId);
    }

    public void setContentView(View view) {
        mActivity.setContentView(view);
    }

    public void setTheme(int resId) {
        mActivity.setTheme(resId);
    }

    public void overridePendingTransition(int enterAnim, int exitAnim) {
        mActivity.overridePendingTransition(enterAnim, exitAnim);
    }

    public Context getAttachContext(Context context) {
        return context;
    }

    public Context createConfigurationContext(Context context) {
        return context;
    }

    public Intent getIntent2(Intent intent) {
        return intent;
    }

    public LayoutInflater getLayoutInflater(LayoutInflater layoutInflater) {
        return layoutInflater;
    }

    public Resources getResources(Resources resources) {
        return resources;
    }

    public int getThemeId(int defaultThemeId) {
        return defaultThemeId;
    }

    public void onPreCreate(Bundle bundle) {
    }

    public void onPreCreateConfigurationContext(Configuration configuration) {
    }

    public void onPreConfigurationChanged(Configuration configuration) {
    }

    public void onPreStartActivity(Intent intent) {
    }

    public void onCreate(Bundle bundle) {
    }

    /** A new intent for the shell on top (a SINGLE_TOP start of it). */
    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onBackPressed() {
        ((ProxyHost) mActivity).superOnBackPressed();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return ((ProxyHost) mActivity).superOnKeyDown(keyCode, event);
    }
}
