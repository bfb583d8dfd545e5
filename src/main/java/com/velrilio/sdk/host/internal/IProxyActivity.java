/*
 * Host-side activity operations that a plugin activity forwards to. While an owner is attached,
 * PluginActivity answers each Activity override it routes by calling the super-prefixed method of
 * the same meaning here, and it returns that result unchanged. An implementation therefore decides
 * how the plugin screen actually behaves.
 */
package com.velrilio.sdk.host.internal;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velrilio.sdk.host.IPlugin;

public interface IProxyActivity {
    IPlugin getPlugin();

    void superCloseContextMenu();

    void superCloseOptionsMenu();

    /**
     * PluginActivity returns this value as its own dispatchKeyEvent result.
     */
    boolean superDispatchKeyEvent(KeyEvent keyEvent);

    boolean superDispatchKeyEvent0(KeyEvent keyEvent);

    <T extends View> T superFindViewById(int id);

    void superFinish();

    void superFinishActivity(int requestCode);

    ActionBar superGetActionBar();

    Context superGetApplicationContext();

    ApplicationInfo superGetApplicationInfo();

    AssetManager superGetAssets();

    Context superGetBaseContext();

    ComponentName superGetComponentName();

    FragmentManager superGetFragmentManager();

    Intent superGetIntent();

    LayoutInflater superGetLayoutInflater();

    /**
     * The name is singular, but PluginActivity uses it to answer getResources.
     */
    Resources superGetResource();

    SharedPreferences superGetSharedPreferences(String name, int mode);

    Resources.Theme superGetTheme();

    Window superGetWindow();

    WindowManager superGetWindowManager();

    boolean superHasWindowFocus();

    boolean superIsDestroyed();

    boolean superIsFinishing();

    void superOnActivityResult(int requestCode, int resultCode, Intent intent);

    void superOnBackPressed();

    void superOnConfigurationChanged(Configuration configuration);

    /**
     * After this returns, PluginActivity passes its layout inflater to
     * ResUtil.handleLayoutInflater.
     */
    void superOnCreate(Bundle bundle);

    /**
     * Once this returns, PluginActivity drops its reference to the proxy, so later calls on that
     * activity use its own Activity behaviour.
     */
    void superOnDestroy();

    boolean superOnKeyDown(int keyCode, KeyEvent keyEvent);

    void superOnNewIntent(Intent intent);

    void superOnPause();

    void superOnRestart();

    void superOnRestoreInstanceState(Bundle bundle);

    void superOnResume();

    void superOnSaveInstanceState(Bundle bundle);

    void superOnStart();

    void superOnStop();

    boolean superOnTouchEvent(MotionEvent motionEvent);

    void superOnWindowFocusChanged(boolean hasFocus);

    void superRecreate();

    /**
     * PluginActivity clears ResUtil's constructor cache both before and after this call; the View
     * overloads get no such clearing.
     */
    void superSetContentView(int layoutResId);

    void superSetContentView(View view);

    void superSetContentView(View view, ViewGroup.LayoutParams layoutParams);

    void superSetTheme(int resid);

    /**
     * Forwarded on every API level, unlike PluginActivity.setProxyTheme(Theme), which applies only
     * from API 29.
     */
    void superSetTheme(Resources.Theme theme);

    void superStartActivity(Intent intent);

    void superStartActivity(Intent intent, Bundle bundle);

    void superStartActivityForResult(Intent intent, int requestCode);

    void superStartActivityForResult(Intent intent, int requestCode, Bundle bundle);
}
