/*
 * Hosts a plugin activity inside a real Android Activity. onCreate reads a target class name and a
 * plugin id from the launching intent, loads that class through the plugin's class loader, and
 * drives its attach, base-context and create steps. Once bound, the public Activity methods and
 * lifecycle callbacks here are forwarded to the plugin instance, with the lifecycle ones going to
 * its perform-prefixed counterparts. The super-prefixed methods reach Activity's own
 * implementation directly, and a few of them substitute the plugin's assets, resources, base
 * context or layout inflater. In each forwarding method the pluginActivity field decides the
 * route: it is null before binding, after a failed bind and after superOnDestroy, and then every
 * call falls back to super.
 */
package com.selnovel.sdk.core.spec;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selnovel.sdk.api.IPlugin;
import com.selnovel.sdk.api.plugin.IPluginActivity;
import com.selnovel.sdk.api.proxy.IProxyActivity;
import com.selnovel.sdk.api.spec.PluginActivity;
import com.selnovel.sdk.core.Athena;
import com.velrilio.sdk.release.AthenaLogger;
import com.velrilio.sdk.release.ContextWrapping;
import com.velrilio.sdk.release.LoadedPlugin;
import com.velrilio.sdk.release.LoggerHolder;
import com.velrilio.sdk.release.PluginManagerHolder;
import com.velrilio.sdk.release.ReflectUtils;
import com.velrilio.sdk.release.ViewFactoryFixer;

/**
 * Abstract, with every method here declared final, so a subclass cannot reroute any of these
 * calls. Each forwarding override checks only whether pluginActivity is set, so the same call can
 * reach the plugin at one moment and the host Activity at another.
 */
public abstract class ProxyActivity extends Activity implements IProxyActivity {

    /**
     * 目标插件
     */
    public IPlugin plugin;

    /**
     * 绑定的插件 Activity
     */
    public PluginActivity pluginActivity;

    /**
     * 代理 Context
     */
    public Context pluginContext;

    /**
     * 代理目标 ActivityName
     */
    public String targetClassName;

    /**
     * Set once Activity.onCreate has run through superOnCreate.
     */
    private boolean superCreated;

    /**
     * Android requires Activity.onCreate to be reached once per creation and otherwise throws
     * SuperNotCalledException. The lint check is suppressed because that call is made indirectly,
     * through superOnCreate or the fallback below.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // On success, Activity.onCreate is reached through superOnCreate. If binding fails before
        // the plugin reached it, it is called here, and finish() then runs on the host.
        if (!bindPlugin(getIntent(), savedInstanceState)) {
            // superCreated is already true when the plugin reached superOnCreate and a later step
            // then threw, for example further inside performCreate. Calling super.onCreate again
            // in that case would run Activity's create logic twice.
            if (!superCreated) {
                super.onCreate(savedInstanceState);
            }
            // Runs for every failure reason alike: missing initialization, a null intent, an
            // unknown plugin, an empty target, a wrong plugin type, an undeclared activity, or an
            // exception thrown while loading.
            finish();
        }
    }

    /**
     * Returns true only when every check passes and the plugin instance has been attached and
     * created; each false return has logged its reason first. For example, a plugin id the manager
     * does not know, or an empty "target" extra, stops at the first null check with false.
     */
    public final boolean bindPlugin(Intent intent, Bundle savedInstanceState) {

        // Checked before anything else, so no plugin lookup happens before initialization.
        if (!Athena.initialized.get()) {
            LoggerHolder.logger.e(() -> "ProxyActivity:bindPlugin; " + "athena not initialized; proxy activity finish");
            return false;
        }

        // Guards the extras reads below. onCreate passes getIntent(), which at that moment is the
        // host's intent because pluginActivity is not yet set.
        if (intent == null) {
            LoggerHolder.logger.e(() -> "ProxyActivity:bindPlugin; " + "intent is null; proxy activity finish");
            return false;
        }

        targetClassName = intent.getStringExtra("target");

        final String pluginId = intent.getStringExtra("plugin");

        plugin = PluginManagerHolder.instance.getPlugin(pluginId);

        // A missing plugin and an empty target share one log message, which names only the plugin
        // id.
        if (plugin == null || TextUtils.isEmpty(targetClassName)) {
            LoggerHolder.logger.e(() -> "ProxyActivity:bindPlugin; " + "athena not find plugin " + pluginId + "; finish");
            return false;
        }

        // Only type 0 gets past this point because the next line casts to LoadedPlugin.
        // superGetAssets and superGetResource make the same test before the same cast.
        if (plugin.getType() != 0) {
            LoggerHolder.logger.e(() -> "ProxyActivity:bindPlugin; " + "athena find wrong plugin " + plugin + "; finish");
            return false;
        }

        LoadedPlugin lp = (LoadedPlugin) plugin;
        // The lookup uses the exact target string, so a short or mistyped class name finds nothing
        // and the bind fails here.
        ActivityInfo targetActivityInfo = (ActivityInfo) lp.activityInfos.get(targetClassName);
        if (targetActivityInfo == null) {
            LoggerHolder.logger.e(() -> "ProxyActivity:bindPlugin; " + "athena not find activity " + targetClassName + "; finish");
            return false;
        }

        try {
            // When the translucent extra is true, the proxy keeps whatever theme it already has.
            // Only the plugin context below receives the target theme.
            boolean isTranslucentTheme = intent.getBooleanExtra("translucent", false);
            if (!isTranslucentTheme) {
                if (targetActivityInfo.theme != 0) {
                    // Clearing the cached Theme object and its resource id makes the following
                    // setTheme see a changed id and build a new Theme. Otherwise it could skip the
                    // call or layer the target style over the theme already in place.
                    ReflectUtils.setFieldValue(this, "mTheme", null);
                    ReflectUtils.setFieldValue(this, "mThemeResource", 0);
                    // Goes to super because this.setTheme forwards to pluginActivity whenever that
                    // field is set. Calling super keeps the theme on the host in every case.
                    super.setTheme(targetActivityInfo.theme);
                }
            }

            // getBaseContext() resolves to the host's base context here because pluginActivity is
            // still unset. The wrapped context is keyed by plugin name and may be null, and the
            // later steps allow for that.
            pluginContext = ContextWrapping.instance.wrapContext(getBaseContext(), plugin.getName());
            if (pluginContext != null) {
                // Applied regardless of the translucent flag, so the plugin context carries the
                // target theme even when the proxy keeps its own.
                pluginContext.setTheme(targetActivityInfo.theme);
            }

            // The class needs an accessible no-argument constructor. A failure to load, construct
            // or cast is caught below, so a wrong class name or a class that does not implement
            // IPluginActivity makes the bind return false.
            IPluginActivity pluginActivity = (IPluginActivity) plugin
                    .getClassLoader()
                    .loadClass(targetClassName)
                    .newInstance();
            // Written before attach, so the plugin instance already holds the host Application
            // when its attach and create steps run.
            ReflectUtils.setFieldValue(pluginActivity, "mApplication", getApplication());

            // From here on, every forwarding override in this class routes to the plugin instance,
            // including the getBaseContext call three lines below. A ClassCastException from this
            // cast is caught like any other failure.
            this.pluginActivity = (PluginActivity) pluginActivity;

            // The order is fixed: attach hands this proxy to the plugin first, then the base
            // context is set, and create runs last with the same saved state the proxy received.
            pluginActivity.attach(this);
            // Falls back when wrapping produced no context. Because pluginActivity is now set,
            // this getBaseContext() call goes through the forwarding override to the plugin
            // instance, not to the host.
            pluginActivity.performAttachBaseContext(pluginContext == null ? getBaseContext() : pluginContext);
            pluginActivity.performCreate(savedInstanceState);

        } catch (Throwable e) {
            // Clearing the field sends every later call back to the host Activity, including
            // onCreate's finish and the lifecycle callbacks that follow. A half-attached plugin
            // instance therefore receives none of them.
            this.pluginActivity = null;
            AthenaLogger logger = LoggerHolder.logger;
            // Stack traces are printed only with debug logging; the error line with the message is
            // logged in every case.
            if (logger.debugEnabled) {
                e.printStackTrace();
            }
            logger.e(() -> "ProxyActivity:bindPlugin; " + "athena startActivity error: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Not forwarded, because the framework attaches the base context before onCreate, when no
     * plugin is bound yet.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Each forwarding method below follows one rule. While pluginActivity is set, the call goes to
     * the plugin instance under the same name; otherwise it goes to Activity's own implementation.
     */
    @Override
    public final void closeContextMenu() {
        if (pluginActivity != null) {
            pluginActivity.closeContextMenu();
        } else {
            super.closeContextMenu();
        }
    }

    @Override
    public final void closeOptionsMenu() {
        if (pluginActivity != null) {
            pluginActivity.closeOptionsMenu();
        } else {
            super.closeOptionsMenu();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (pluginActivity != null) {
            return pluginActivity.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final <T extends View> T findViewById(int id) {
        if (pluginActivity != null) {
            return pluginActivity.findViewById(id);
        }
        return super.findViewById(id);
    }

    /**
     * While a plugin is bound, the plugin instance handles finishing. After a failed bind or after
     * superOnDestroy, this closes the host Activity directly.
     */
    @Override
    public final void finish() {
        if (pluginActivity != null) {
            pluginActivity.finish();
        } else {
            super.finish();
        }
    }

    @Override
    public final void finishActivity(int requestCode) {
        if (pluginActivity != null) {
            pluginActivity.finishActivity(requestCode);
        } else {
            super.finishActivity(requestCode);
        }
    }

    @Override
    public final ActionBar getActionBar() {
        if (pluginActivity != null) {
            return pluginActivity.getActionBar();
        }
        return super.getActionBar();
    }

    @Override
    public final Context getApplicationContext() {
        if (pluginActivity != null) {
            return pluginActivity.getApplicationContext();
        }
        return super.getApplicationContext();
    }

    @Override
    public final ApplicationInfo getApplicationInfo() {
        if (pluginActivity != null) {
            return pluginActivity.getApplicationInfo();
        }
        return super.getApplicationInfo();
    }

    @Override
    public final AssetManager getAssets() {
        if (pluginActivity != null) {
            return pluginActivity.getAssets();
        }
        return super.getAssets();
    }

    /**
     * bindPlugin reads this method at two points, and each result depends on whether
     * pluginActivity has been set by then.
     */
    @Override
    public final Context getBaseContext() {
        if (pluginActivity != null) {
            return pluginActivity.getBaseContext();
        }
        return super.getBaseContext();
    }

    @Override
    public final ComponentName getComponentName() {
        if (pluginActivity != null) {
            return pluginActivity.getComponentName();
        }
        return super.getComponentName();
    }

    @Override
    public final FragmentManager getFragmentManager() {
        if (pluginActivity != null) {
            return pluginActivity.getFragmentManager();
        }
        return super.getFragmentManager();
    }

    @Override
    public final Intent getIntent() {
        if (pluginActivity != null) {
            return pluginActivity.getIntent();
        }
        return super.getIntent();
    }

    @Override
    public final LayoutInflater getLayoutInflater() {
        if (pluginActivity != null) {
            return pluginActivity.getLayoutInflater();
        }
        return super.getLayoutInflater();
    }

    /**
     * Not forwarded. It can return a plugin even when binding failed after the lookup, for example
     * because the plugin's type was not 0.
     */
    @Override
    public final IPlugin getPlugin() {
        return plugin;
    }

    /**
     * While a plugin is bound, this asks the plugin instance. superGetResource is the variant that
     * takes the Resources held by the loaded plugin itself.
     */
    @Override
    public final Resources getResources() {
        if (pluginActivity != null) {
            return pluginActivity.getResources();
        }
        return super.getResources();
    }

    @Override
    public final SharedPreferences getSharedPreferences(String name, int mode) {
        if (pluginActivity != null) {
            return pluginActivity.getSharedPreferences(name, mode);
        }
        return super.getSharedPreferences(name, mode);
    }

    @Override
    public final Resources.Theme getTheme() {
        if (pluginActivity != null) {
            return pluginActivity.getTheme();
        }
        return super.getTheme();
    }

    @Override
    public final Window getWindow() {
        if (pluginActivity != null) {
            return pluginActivity.getWindow();
        }
        return super.getWindow();
    }

    @Override
    public final WindowManager getWindowManager() {
        if (pluginActivity != null) {
            return pluginActivity.getWindowManager();
        }
        return super.getWindowManager();
    }

    @Override
    public final boolean hasWindowFocus() {
        if (pluginActivity != null) {
            return pluginActivity.hasWindowFocus();
        }
        return super.hasWindowFocus();
    }

    @Override
    public final boolean isDestroyed() {
        if (pluginActivity != null) {
            return pluginActivity.isDestroyed();
        }
        return super.isDestroyed();
    }

    @Override
    public final boolean isFinishing() {
        if (pluginActivity != null) {
            return pluginActivity.isFinishing();
        }
        return super.isFinishing();
    }

    /**
     * Lifecycle and result callbacks map to the plugin's perform-prefixed methods, not to the
     * same-named ones. The plain onX methods are never called on the plugin from this class.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pluginActivity != null) {
            pluginActivity.performActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onBackPressed() {
        if (pluginActivity != null) {
            pluginActivity.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        if (pluginActivity != null) {
            pluginActivity.onConfigurationChanged(newConfig);
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The forwarded route does not call super here. Within this class, the host's
     * Activity.onDestroy runs on that route only through superOnDestroy, which also clears the
     * bound state.
     */
    @Override
    public final void onDestroy() {
        if (pluginActivity != null) {
            pluginActivity.performDestroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (pluginActivity != null) {
            return pluginActivity.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        if (pluginActivity != null) {
            pluginActivity.performNewIntent(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    public final void onPause() {
        if (pluginActivity != null) {
            pluginActivity.performPause();
        } else {
            super.onPause();
        }
    }

    @Override
    public final void onRestart() {
        if (pluginActivity != null) {
            pluginActivity.performRestart();
        } else {
            super.onRestart();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        if (pluginActivity != null) {
            pluginActivity.performRestoreInstanceState(savedInstanceState);
        } else {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public final void onResume() {
        if (pluginActivity != null) {
            pluginActivity.performResume();
        } else {
            super.onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (pluginActivity != null) {
            pluginActivity.performSaveInstanceState(outState);
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public final void onStart() {
        if (pluginActivity != null) {
            pluginActivity.performStart();
        } else {
            super.onStart();
        }
    }

    @Override
    public final void onStop() {
        if (pluginActivity != null) {
            pluginActivity.performStop();
        } else {
            super.onStop();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (pluginActivity != null) {
            return pluginActivity.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (pluginActivity != null) {
            pluginActivity.onWindowFocusChanged(hasFocus);
        } else {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public final void recreate() {
        if (pluginActivity != null) {
            pluginActivity.recreate();
        } else {
            super.recreate();
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        if (pluginActivity != null) {
            pluginActivity.setContentView(layoutResID);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public final void setContentView(View view) {
        if (pluginActivity != null) {
            pluginActivity.setContentView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (pluginActivity != null) {
            pluginActivity.setContentView(view, params);
        } else {
            super.setContentView(view, params);
        }
    }

    /**
     * The theme setup in bindPlugin calls super.setTheme directly and never goes through this
     * method.
     */
    @Override
    public final void setTheme(int resid) {
        if (pluginActivity != null) {
            pluginActivity.setTheme(resid);
        } else {
            super.setTheme(resid);
        }
    }

    @Override
    public final void setTheme(Resources.Theme theme) {
        if (pluginActivity != null) {
            pluginActivity.setTheme(theme);
        } else {
            super.setTheme(theme);
        }
    }

    @Override
    public final void startActivity(Intent intent) {
        if (pluginActivity != null) {
            pluginActivity.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public final void startActivity(Intent intent, Bundle options) {
        if (pluginActivity != null) {
            pluginActivity.startActivity(intent, options);
        } else {
            super.startActivity(intent, options);
        }
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        if (pluginActivity != null) {
            pluginActivity.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (pluginActivity != null) {
            pluginActivity.startActivityForResult(intent, requestCode, options);
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * The super-prefixed methods bypass forwarding and call Activity's implementation. Most are
     * plain pass-throughs. The assets, resources, base context, layout inflater, create, destroy,
     * content view and Theme-object variants add their own handling.
     */
    @Override
    public final void superCloseContextMenu() {
        super.closeContextMenu();
    }

    @Override
    public final void superCloseOptionsMenu() {
        super.closeOptionsMenu();
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Behaves the same as superDispatchKeyEvent: both call the framework dispatch with no
     * forwarding.
     */
    @Override
    public final boolean superDispatchKeyEvent0(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final <T extends View> T superFindViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void superFinish() {
        super.finish();
    }

    @Override
    public final void superFinishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    @Override
    public final ActionBar superGetActionBar() {
        return super.getActionBar();
    }

    @Override
    public final Context superGetApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public final ApplicationInfo superGetApplicationInfo() {
        return super.getApplicationInfo();
    }

    @Override
    public final AssetManager superGetAssets() {
        // Returns the plugin's own AssetManager only while a plugin activity is bound and the
        // plugin is type 0, the only type cast to LoadedPlugin. Otherwise it returns the host's
        // assets.
        if (pluginActivity != null && (plugin != null && plugin.getType() == 0)) {
            return ((LoadedPlugin) plugin).assets;
        }
        return super.getAssets();
    }

    @Override
    public final Context superGetBaseContext() {
        // Returns the wrapped plugin context whenever one exists, even after a failed create,
        // since only superOnDestroy clears pluginContext.
        if (pluginContext != null) {
            return pluginContext;
        }
        return super.getBaseContext();
    }

    @Override
    public final ComponentName superGetComponentName() {
        return super.getComponentName();
    }

    @Override
    public final FragmentManager superGetFragmentManager() {
        return super.getFragmentManager();
    }

    @Override
    public final Intent superGetIntent() {
        return super.getIntent();
    }

    @Override
    public final LayoutInflater superGetLayoutInflater() {
        // Prefers the inflater served by the plugin context, so views inflated through it are
        // built with that context. It falls back to the host's inflater when there is no plugin
        // context or the service is not a LayoutInflater.
        LayoutInflater pluginLayoutInflater = null;
        Object systemService;

        if (pluginContext != null
                && (systemService = pluginContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                instanceof LayoutInflater) {
            pluginLayoutInflater = (LayoutInflater) systemService;
        }

        if (pluginLayoutInflater != null) {
            return pluginLayoutInflater;
        }
        return super.getLayoutInflater();
    }

    @Override
    public final Resources superGetResource() {
        // Same rule as superGetAssets: the plugin's Resources are returned only while a plugin is
        // bound and its type is 0.
        if (pluginActivity != null && (plugin != null && plugin.getType() == 0)) {
            return ((LoadedPlugin) plugin).resources;
        }
        return super.getResources();
    }

    @Override
    public final SharedPreferences superGetSharedPreferences(String name, int mode) {
        return super.getSharedPreferences(name, mode);
    }

    @Override
    public final Object superGetSystemService(String name) {
        return super.getSystemService(name);
    }

    @Override
    public final Resources.Theme superGetTheme() {
        return super.getTheme();
    }

    @Override
    public final Window superGetWindow() {
        return super.getWindow();
    }

    @Override
    public final WindowManager superGetWindowManager() {
        return super.getWindowManager();
    }

    @Override
    public final boolean superHasWindowFocus() {
        return super.hasWindowFocus();
    }

    @Override
    public final boolean superIsDestroyed() {
        return super.isDestroyed();
    }

    @Override
    public final boolean superIsFinishing() {
        return super.isFinishing();
    }

    @Override
    public final void superOnActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void superOnConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void superOnCreate(Bundle savedInstanceState) {
        // The flag is set before the framework call, so onCreate still skips its own super call if
        // Activity.onCreate throws partway through.
        superCreated = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void superOnDestroy() {
        // The host's destroy runs first. Then both fields are cleared, so any later forwarded call
        // reaches the host, while plugin and targetClassName stay set.
        super.onDestroy();
        pluginContext = null;
        pluginActivity = null;
    }

    @Override
    public final boolean superOnKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void superOnNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void superOnPause() {
        super.onPause();
    }

    @Override
    public final void superOnRestart() {
        super.onRestart();
    }

    @Override
    public final void superOnRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void superOnResume() {
        super.onResume();
    }

    @Override
    public final void superOnSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void superOnStart() {
        super.onStart();
    }

    @Override
    public final void superOnStop() {
        super.onStop();
    }

    @Override
    public final boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public final void superOnWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final void superRecreate() {
        super.recreate();
    }

    @Override
    public final void superSetContentView(int layoutResID) {

        LayoutInflater pluginLayoutInflater = null;
        Object systemService;

        // Same inflater lookup as in superGetLayoutInflater.
        if (pluginContext != null
                && (systemService = pluginContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                instanceof LayoutInflater) {
            pluginLayoutInflater = (LayoutInflater) systemService;
        }

        // With a null root, the inflated root view gets no LayoutParams from its XML layout
        // attributes. setContentView(View) then sizes it to fill the window.
        if (pluginLayoutInflater != null) {
            try {
                // trimConstructorCache runs before inflation and again afterwards, on both the
                // success and the failure route. In the failure route it sits in a finally block,
                // so a problem while logging cannot skip it.
                ViewFactoryFixer.trimConstructorCache();
                super.setContentView(pluginLayoutInflater.inflate(layoutResID, null));
            } catch (Throwable e) {
                try {
                    AthenaLogger logger = LoggerHolder.logger;
                    if (logger.debugEnabled) {
                        e.printStackTrace();
                    }
                    logger.e(() -> "ProxyActivity:superSetContentView error: " + e.getMessage());
                } finally {
                    ViewFactoryFixer.trimConstructorCache();
                }
                // On any inflation failure, the same layout id goes to the host's setContentView.
                // The return skips the trailing trim call, which the finally block has already
                // made.
                super.setContentView(layoutResID);
                return;
            }
            ViewFactoryFixer.trimConstructorCache();
        } else {
            // Without a plugin inflater, the layout id is handled the host's way.
            super.setContentView(layoutResID);
        }
    }

    @Override
    public final void superSetContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public final void superSetContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    public final void superSetTheme(int resid) {
        super.setTheme(resid);
    }

    @Override
    public final void superSetTheme(Resources.Theme theme) {
        // Activity offers setTheme(Theme) only from API 29, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setTheme(theme);
        }
    }

    /**
     * Starts the activity with the intent exactly as given; unlike startActivity, it never
     * consults the plugin instance.
     */
    @Override
    public final void superStartActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public final void superStartActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    /**
     * Like the other super-prefixed starters, the result is delivered to this Activity's
     * onActivityResult. That method forwards it to the plugin's performActivityResult while a
     * plugin is bound.
     */
    @Override
    public final void superStartActivityForResult(
            Intent intent,
            int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void superStartActivityForResult(
            Intent intent,
            int requestCode,
            Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }
}
