/*
 * Gives a plugin class the full Activity surface while letting a host drive it: nearly every
 * lifecycle, window, resource, menu and navigation method either forwards to the attached
 * IProxyActivity owner's matching super* method or, when no owner is attached, runs Activity's own
 * implementation. The single owner field is the only state, set by attach and cleared at the end
 * of onDestroy. The perform* entry points call the overridable on* methods, so a subclass's
 * overrides run first and their super calls land here to be forwarded. Forwarding therefore needs
 * attach before the first perform* call; after onDestroy every method falls back to plain Activity
 * behaviour.
 */
package com.selnovel.sdk.api.spec;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selnovel.sdk.api.plugin.IPluginActivity;
import com.selnovel.sdk.api.proxy.IProxyActivity;

public abstract class PluginActivity extends Activity implements IPluginActivity {

    /**
     * Null until attach and again after onDestroy; every forwarding method tests it, so its value
     * alone picks between the owner path and Activity's own path.
     */
    private IProxyActivity owner;

    /**
     * Replaces any earlier owner without notifying it; the host should call this before any
     * perform* method so lifecycle calls reach it.
     */
    @Override
    public void attach(IProxyActivity proxyActivity) {
        this.owner = proxyActivity;
    }

    /**
     * Widened from protected to public only so that performAttachBaseContext can be called from
     * outside; it always uses ContextWrapper's own implementation, whether or not an owner is
     * attached.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    /**
     * Only one of the two paths runs, so with an owner this activity's own menu state is never
     * touched; the remaining forwards follow the same either-or rule.
     */
    @Override
    public void closeContextMenu() {
        if (owner != null) {
            owner.superCloseContextMenu();
        } else {
            super.closeContextMenu();
        }

    }

    @Override
    public void closeOptionsMenu() {
        if (owner != null) {
            owner.superCloseOptionsMenu();
        } else {
            super.closeOptionsMenu();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (owner != null) {
            return owner.superDispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The result type T is inferred at each call site and not checked here, so asking for the
     * wrong view type fails with a ClassCastException in the caller.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        if (owner != null) {
            return owner.superFindViewById(id);
        }
        return super.findViewById(id);
    }

    /**
     * With an owner, this object's own finish never runs; isFinishing is forwarded too, so both
     * still answer from the owner.
     */
    @Override
    public void finish() {
        if (owner != null) {
            owner.superFinish();
        } else {
            super.finish();
        }
    }

    /**
     * Like the other forwards, this one notifies only the owner when attached and otherwise calls
     * super.finishActivity.
     */
    @Override
    public void finishActivity(int requestCode) {
        if (owner != null) {
            owner.superFinishActivity(requestCode);
        } else {
            super.finishActivity(requestCode);
        }
    }

    @Override
    public ActionBar getActionBar() {
        if (owner != null) {
            return owner.superGetActionBar();
        }
        return super.getActionBar();
    }

    /**
     * Plugin code asking for the application context gets the owner's answer, not the context
     * handed to attachBaseContext.
     */
    @Override
    public Context getApplicationContext() {
        if (owner != null) {
            return owner.superGetApplicationContext();
        }
        return super.getApplicationContext();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        if (owner != null) {
            return owner.superGetApplicationInfo();
        }
        return super.getApplicationInfo();
    }

    @Override
    public AssetManager getAssets() {
        if (owner != null) {
            return owner.superGetAssets();
        }
        return super.getAssets();
    }

    @Override
    public Context getBaseContext() {
        if (owner != null) {
            return owner.superGetBaseContext();
        }
        return super.getBaseContext();
    }

    @Override
    public ComponentName getComponentName() {
        if (owner != null) {
            return owner.superGetComponentName();
        }
        return super.getComponentName();
    }

    @Override
    public FragmentManager getFragmentManager() {
        if (owner != null) {
            return owner.superGetFragmentManager();
        }
        return super.getFragmentManager();
    }

    @Override
    public Intent getIntent() {
        if (owner != null) {
            return owner.superGetIntent();
        }
        return super.getIntent();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        if (owner != null) {
            return owner.superGetLayoutInflater();
        }
        return super.getLayoutInflater();
    }

    /**
     * Returns null before attach and after onDestroy, so callers must check before using it.
     */
    @Override
    public IProxyActivity getOwner() {
        return this.owner;
    }

    /**
     * Resources, assets and theme are all taken from the owner while attached, so resource IDs are
     * looked up through whatever superGetResource returns.
     */
    @Override
    public Resources getResources() {
        if (owner != null) {
            return owner.superGetResource();
        }
        return super.getResources();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        if (owner != null) {
            return owner.superGetSharedPreferences(name, mode);
        }
        return super.getSharedPreferences(name, mode);
    }

    /**
     * System services are fetched through the owner, which matters for window-bound services such
     * as the LayoutInflater or WindowManager.
     */
    @Override
    public Object getSystemService(String name) {
        if (owner != null) {
            return owner.superGetSystemService(name);
        }
        return super.getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        if (owner != null) {
            return owner.superGetTheme();
        }
        return super.getTheme();
    }

    @Override
    public Window getWindow() {
        if (owner != null) {
            return owner.superGetWindow();
        }
        return super.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        if (owner != null) {
            return owner.superGetWindowManager();
        }
        return super.getWindowManager();
    }

    @Override
    public boolean hasWindowFocus() {
        if (owner != null) {
            return owner.superHasWindowFocus();
        }
        return super.hasWindowFocus();
    }

    @Override
    public boolean isDestroyed() {
        if (owner != null) {
            return owner.superIsDestroyed();
        }
        return super.isDestroyed();
    }

    @Override
    public boolean isFinishing() {
        if (owner != null) {
            return owner.superIsFinishing();
        }
        return super.isFinishing();
    }

    /**
     * The early return has the same effect as the if/else used elsewhere: only one of owner and
     * super handles the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (owner != null) {
            owner.superOnActivityResult(requestCode, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (owner != null) {
            owner.superOnBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (owner != null) {
            owner.superOnConfigurationChanged(newConfig);
            return;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * With no owner, super.onCreate runs as for a plain Activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (owner != null) {
            owner.superOnCreate(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * The owner is told first and only then cleared; swapping these steps would lose the reference
     * before the forward. Without an owner, Activity.onDestroy runs.
     */
    @Override
    public void onDestroy() {
        if (owner != null) {
            owner.superOnDestroy();
            owner = null;
        } else {
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (owner != null) {
            return owner.superOnKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (owner != null) {
            owner.superOnNewIntent(intent);
            return;
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        if (owner != null) {
            owner.superOnPause();
        } else {
            super.onPause();
        }
    }

    @Override
    public void onRestart() {
        if (owner != null) {
            owner.superOnRestart();
        } else {
            super.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (owner != null) {
            owner.superOnRestoreInstanceState(savedInstanceState);
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (owner != null) {
            owner.superOnResume();
        } else {
            super.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (owner != null) {
            owner.superOnSaveInstanceState(outState);
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if (owner != null) {
            owner.superOnStart();
        } else {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        if (owner != null) {
            owner.superOnStop();
        } else {
            super.onStop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (owner != null) {
            return owner.superOnTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (owner != null) {
            owner.superOnWindowFocusChanged(hasFocus);
        } else {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Goes through the virtual onActivityResult so a subclass override sees the result before its
     * super call reaches the owner.
     */
    @Override
    public void performActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets the host supply the base context through the public attachBaseContext above.
     */
    @Override
    public void performAttachBaseContext(Context context) {
        attachBaseContext(context);
    }

    /**
     * A subclass's onCreate runs here first; its super.onCreate call then lands in this class and
     * is forwarded to superOnCreate.
     */
    @Override
    public void performCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    /**
     * After this call the owner is null, so any later call on this object takes the plain Activity
     * path.
     */
    @Override
    public void performDestroy() {
        onDestroy();
    }

    @Override
    public void performNewIntent(Intent newIntent) {
        onNewIntent(newIntent);
    }

    @Override
    public void performPause() {
        onPause();
    }

    @Override
    public void performRestart() {
        onRestart();
    }

    @Override
    public void performRestoreInstanceState(Bundle savedInstanceState) {
        onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void performResume() {
        onResume();
    }

    @Override
    public void performSaveInstanceState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    @Override
    public void performStart() {
        onStart();
    }

    @Override
    public void performStop() {
        onStop();
    }

    @Override
    public void recreate() {
        if (owner != null) {
            owner.superRecreate();
        } else {
            super.recreate();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (owner != null) {
            owner.superSetContentView(layoutResID);
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * Unlike setTheme, this ignores the owner and always sets the theme on this object's own
     * context.
     */
    @Override
    public void setProxyTheme(int resId) {
        super.setTheme(resId);
    }

    /**
     * With an owner, this object's own theme is left unchanged; setProxyTheme is the way to change
     * it.
     */
    @Override
    public void setTheme(int resId) {
        if (owner != null) {
            owner.superSetTheme(resId);
        } else {
            super.setTheme(resId);
        }
    }

    /**
     * Launches go through the owner, so the owner decides how the Intent is started.
     */
    @Override
    public void startActivity(Intent intent) {
        if (owner != null) {
            owner.superStartActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (owner != null) {
            owner.superStartActivityForResult(intent, requestCode);
            return;
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Activity.setTheme(Resources.Theme) exists from API 29; on lower levels this call does
     * nothing.
     */
    @Override
    public void setProxyTheme(Resources.Theme resid) {
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTheme(resid);
        }
    }

    @Override
    public void setContentView(View view) {
        if (owner != null) {
            owner.superSetContentView(view);
        } else {
            super.setContentView(view);
        }
    }

    /**
     * Mirrors the int overload: forwards to the owner when attached, otherwise calls
     * super.setTheme(Theme).
     */
    @Override
    public void setTheme(Resources.Theme resid) {
        if (owner != null) {
            owner.superSetTheme(resid);
        } else {
            super.setTheme(resid);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (owner != null) {
            owner.superStartActivity(intent, options);
        } else {
            super.startActivity(intent, options);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (owner != null) {
            owner.superStartActivityForResult(intent, requestCode, options);
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Covers the third setContentView overload, so every content-view path is forwarded and none
     * sets this object's window directly while an owner is attached.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (owner != null) {
            owner.superSetContentView(view, params);
        } else {
            super.setContentView(view, params);
        }
    }
}
