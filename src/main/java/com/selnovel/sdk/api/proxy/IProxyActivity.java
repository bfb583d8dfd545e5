/*
 * Host-side pass-through interface for plugin activities. getPlugin gives the owning plugin, and
 * each super* method reaches the Activity call of the same name on the proxy. This lets plugin
 * code use base-class behaviour such as finishing, starting activities, resources, theme, window,
 * system services and fragments. The methods run from accessors and actions, through key and touch
 * events, to the lifecycle callbacks.
 */
package com.selnovel.sdk.api.proxy;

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

import com.selnovel.sdk.api.IPlugin;

/**
 * Activity透传接口
 */
public interface IProxyActivity {
    IPlugin getPlugin();
    void superFinish();
    /**
     * Takes the request code of an activity that was started for a result, as
     * Activity.finishActivity does, whereas superFinish ends this activity.
     */
    void superFinishActivity(int requestCode);
    Resources superGetResource();
    AssetManager superGetAssets();
    Resources.Theme superGetTheme();
    Intent superGetIntent();
    Context superGetApplicationContext();
    Context superGetBaseContext();
    ApplicationInfo superGetApplicationInfo();
    boolean superIsFinishing();
    void superStartActivityForResult(Intent intent, int requestCode);
    void superStartActivityForResult(Intent intent, int requestCode, Bundle options);
    void superStartActivity(Intent intent);
    void superStartActivity(Intent intent, Bundle options);
    WindowManager superGetWindowManager();
    SharedPreferences superGetSharedPreferences(String name, int mode);
    Window superGetWindow();
    LayoutInflater superGetLayoutInflater();
    void superSetContentView(int layoutResId);
    void superSetContentView(View view);
    void superSetContentView(View view, ViewGroup.LayoutParams params);
    void superSetTheme(int theme);
    void superSetTheme(Resources.Theme theme);
    /**
     * Returns a plain Object, so callers cast it to the service type named by the string.
     */
    Object superGetSystemService(String name);
    FragmentManager superGetFragmentManager();
    void superCloseOptionsMenu();
    void superCloseContextMenu();
    ComponentName superGetComponentName();
    ActionBar superGetActionBar();
    boolean superHasWindowFocus();
    boolean superIsDestroyed();
    boolean superOnKeyDown(int keyCode, KeyEvent event);
    boolean superOnTouchEvent(MotionEvent event);
    void superRecreate();

    /**
     * Two key-dispatch entries share the same signature, so callers choose between them by name.
     */
    boolean superDispatchKeyEvent(KeyEvent event);
    boolean superDispatchKeyEvent0(KeyEvent event);
    <T extends View> T superFindViewById(int id);
    void superOnBackPressed();
    void superOnConfigurationChanged(Configuration newConfig);
    void superOnActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * The lifecycle calls from here down pair with IPluginActivity's perform* methods, for example
     * superOnCreate with performCreate and superOnResume with performResume.
     */
    void superOnCreate(Bundle savedInstanceState);
    void superOnDestroy();
    void superOnNewIntent(Intent data);
    void superOnPause();
    void superOnRestart();
    void superOnRestoreInstanceState(Bundle savedInstanceState);
    void superOnResume();
    void superOnSaveInstanceState(Bundle outState);
    void superOnStart();
    void superOnStop();
    void superOnWindowFocusChanged(boolean hasFocus);
}
