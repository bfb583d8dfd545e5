/*
 * Base Activity for plugin screens whose lifecycle, window, resource and navigation calls can be
 * redirected to a host proxy. Until attach supplies an owner, and again after a forwarded
 * onDestroy clears it, the routed overrides fall through to the normal Activity implementation.
 * While an owner is set, each routed override calls the owner's matching super-prefixed method
 * instead and returns its value unchanged. onCreate and setContentView(int) add ResUtil steps
 * around that routing. attachBaseContext and both setProxyTheme methods always act on this
 * activity itself, whatever the owner.
 */
package com.velrilio.sdk.host.spec;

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

import com.velrilio.sdk.common.ResUtil;
import com.velrilio.sdk.host.internal.IPluginActivity;
import com.velrilio.sdk.host.internal.IProxyActivity;

/**
 * Subclasses that call super from their own overrides reach the routing below, so with an owner
 * set, their super calls land on the proxy.
 */
public abstract class PluginActivity extends Activity implements IPluginActivity {

    /**
     * Null before attach and after a forwarded onDestroy; null means plain Activity behaviour.
     */
    private IProxyActivity owner;

    /**
     * Replaces any earlier owner; passing null puts the activity back on its own behaviour.
     */
    @Override
    public void attach(IProxyActivity iProxyActivity) {
        this.owner = iProxyActivity;
    }

    /**
     * Never forwarded, so the base context is always attached to this activity itself.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    /**
     * Each routed method reads owner once into a local, so the null check and the call use the
     * same reference even if attach or onDestroy changes the field meanwhile.
     */
    @Override
    public void closeContextMenu() {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superCloseContextMenu();
        } else {
            super.closeContextMenu();
        }
    }

    @Override
    public void closeOptionsMenu() {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superCloseOptionsMenu();
        } else {
            super.closeOptionsMenu();
        }
    }

    /**
     * The owner's boolean is returned directly, so the proxy decides whether the key event counts
     * as handled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superDispatchKeyEvent(keyEvent) : super.dispatchKeyEvent(keyEvent);
    }

    /**
     * T is unchecked, so asking for the wrong view type fails with a ClassCastException where the
     * caller assigns the result.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superFindViewById(id) : super.findViewById(id);
    }

    /**
     * With an owner, finishing goes through the proxy rather than this activity's own finish.
     */
    @Override
    public void finish() {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superFinish();
        } else {
            super.finish();
        }
    }

    @Override
    public void finishActivity(int requestCode) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superFinishActivity(requestCode);
        } else {
            super.finishActivity(requestCode);
        }
    }

    @Override
    public ActionBar getActionBar() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetActionBar() : super.getActionBar();
    }

    /**
     * With an owner, code in the plugin that asks for the application context receives the proxy's
     * answer.
     */
    @Override
    public Context getApplicationContext() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetApplicationContext() : super.getApplicationContext();
    }

    /**
     * Same routing as getApplicationContext; the proxy supplies the ApplicationInfo.
     */
    @Override
    public ApplicationInfo getApplicationInfo() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetApplicationInfo() : super.getApplicationInfo();
    }

    /**
     * Assets and, below, resources come from the proxy while an owner is set, so plugin lookups
     * use whatever the proxy returns.
     */
    @Override
    public AssetManager getAssets() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetAssets() : super.getAssets();
    }

    /**
     * Routed like the other context getters; without an owner it is the context set in
     * attachBaseContext.
     */
    @Override
    public Context getBaseContext() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetBaseContext() : super.getBaseContext();
    }

    @Override
    public ComponentName getComponentName() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetComponentName() : super.getComponentName();
    }

    @Override
    public FragmentManager getFragmentManager() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetFragmentManager() : super.getFragmentManager();
    }

    /**
     * With an owner, the launch intent read by plugin code is the proxy's intent.
     */
    @Override
    public Intent getIntent() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetIntent() : super.getIntent();
    }

    /**
     * onCreate also calls this, so with an owner ResUtil receives the proxy's inflater.
     */
    @Override
    public LayoutInflater getLayoutInflater() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetLayoutInflater() : super.getLayoutInflater();
    }

    @Override
    public Resources getResources() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetResource() : super.getResources();
    }

    /**
     * Name and mode are passed through unchanged to whichever side handles the call.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetSharedPreferences(name, mode) : super.getSharedPreferences(name, mode);
    }

    /**
     * Theme reads follow the owner, while setProxyTheme writes straight to this activity.
     */
    @Override
    public Resources.Theme getTheme() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetTheme() : super.getTheme();
    }

    /**
     * Window and, below, window manager both come from the proxy while an owner is set.
     */
    @Override
    public Window getWindow() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetWindow() : super.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superGetWindowManager() : super.getWindowManager();
    }

    @Override
    public boolean hasWindowFocus() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superHasWindowFocus() : super.hasWindowFocus();
    }

    /**
     * After a forwarded onDestroy has cleared the owner, this reports this activity's own state.
     */
    @Override
    public boolean isDestroyed() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superIsDestroyed() : super.isDestroyed();
    }

    @Override
    public boolean isFinishing() {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superIsFinishing() : super.isFinishing();
    }

    /**
     * Request code, result code and intent are forwarded unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnActivityResult(requestCode, resultCode, intent);
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnConfigurationChanged(configuration);
        } else {
            super.onConfigurationChanged(configuration);
        }
    }

    /**
     * handleLayoutInflater runs on both branches and only after the creation step, so it receives
     * the inflater that getLayoutInflater returns at that point.
     */
    @Override
    public void onCreate(Bundle bundle) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnCreate(bundle);
        } else {
            super.onCreate(bundle);
        }
        ResUtil.handleLayoutInflater(getLayoutInflater());
    }

    /**
     * The owner is cleared only on the forwarding branch and only after the proxy's onDestroy
     * returns. From then on, every routed method uses this activity's own implementation.
     */
    @Override
    public void onDestroy() {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnDestroy();
            this.owner = null;
        } else {
            super.onDestroy();
        }
    }

    /**
     * The owner's boolean becomes this method's result, so the proxy decides whether the key is
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superOnKeyDown(keyCode, keyEvent) : super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnNewIntent(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    /**
     * Like the other lifecycle callbacks here, exactly one of the two sides runs, with no extra
     * work on either branch.
     */
    @Override
    public void onPause() {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnPause();
        } else {
            super.onPause();
        }
    }

    @Override
    public void onRestart() {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnRestart();
        } else {
            super.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnRestoreInstanceState(bundle);
        } else {
            super.onRestoreInstanceState(bundle);
        }
    }

    @Override
    public void onResume() {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnResume();
        } else {
            super.onResume();
        }
    }

    /**
     * The same bundle object is handed on, so state the proxy writes into it is what the system
     * saves.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnSaveInstanceState(bundle);
        } else {
            super.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onStart() {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnStart();
        } else {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnStop();
        } else {
            super.onStop();
        }
    }

    /**
     * The proxy's return value decides whether the touch counts as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        IProxyActivity iProxyActivity = this.owner;
        return iProxyActivity != null ? iProxyActivity.superOnTouchEvent(motionEvent) : super.onTouchEvent(motionEvent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superOnWindowFocusChanged(hasFocus);
        } else {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * With an owner, the recreation request goes to the proxy.
     */
    @Override
    public void recreate() {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superRecreate();
        } else {
            super.recreate();
        }
    }

    /**
     * With an owner, ResUtil's constructor cache is cleared both before and after inflating
     * through the proxy. The no-owner branch and the View overloads below leave that cache
     * untouched.
     */
    @Override
    public void setContentView(int layoutResId) {
        if (this.owner != null) {
            ResUtil.clearConstructorCache();
            this.owner.superSetContentView(layoutResId);
            ResUtil.clearConstructorCache();
            return;
        }
        super.setContentView(layoutResId);
    }

    /**
     * Always applies the theme to this activity, bypassing the owner even when one is set;
     * setTheme(int) below forwards instead.
     */
    @Override
    public void setProxyTheme(int resid) {
        super.setTheme(resid);
    }

    /**
     * Routed to the proxy while an owner is set; use setProxyTheme to change this activity's own
     * theme.
     */
    @Override
    public void setTheme(int resid) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superSetTheme(resid);
        } else {
            super.setTheme(resid);
        }
    }

    /**
     * The intent is forwarded unchanged; with an owner, the proxy performs the launch.
     */
    @Override
    public void startActivity(Intent intent) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superStartActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    /**
     * The request code is forwarded unchanged to whichever side starts the activity.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superStartActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns null before attach and after a forwarded onDestroy.
     */
    @Override
    public IProxyActivity getOwner() {
        return this.owner;
    }

    /**
     * Activity.setTheme(Resources.Theme) exists only from API 29, so on lower levels this call has
     * no effect.
     */
    @Override
    public void setProxyTheme(Resources.Theme theme) {
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTheme(theme);
        }
    }

    /**
     * The forwarding branch has no API level check; the proxy receives the theme on every level.
     */
    @Override
    public void setTheme(Resources.Theme theme) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superSetTheme(theme);
        } else {
            super.setTheme(theme);
        }
    }

    /**
     * The options bundle travels with the intent to whichever side starts the activity.
     */
    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superStartActivity(intent, bundle);
        } else {
            super.startActivity(intent, bundle);
        }
    }

    /**
     * Both the request code and the options bundle are passed through unchanged.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superStartActivityForResult(intent, requestCode, bundle);
        } else {
            super.startActivityForResult(intent, requestCode, bundle);
        }
    }

    /**
     * Unlike setContentView(int), this overload does not clear ResUtil's constructor cache.
     */
    @Override
    public void setContentView(View view) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superSetContentView(view);
        } else {
            super.setContentView(view);
        }
    }

    /**
     * The layout params are passed through unchanged, with the same lack of cache clearing as the
     * single-view overload.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        IProxyActivity iProxyActivity = this.owner;
        if (iProxyActivity != null) {
            iProxyActivity.superSetContentView(view, layoutParams);
        } else {
            super.setContentView(view, layoutParams);
        }
    }
}
