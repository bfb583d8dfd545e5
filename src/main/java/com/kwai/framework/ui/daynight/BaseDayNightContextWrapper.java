/*
 * Wraps a Context so that its Resources, Theme and LayoutInflater are built lazily from an
 * optional override configuration. They are rebuilt whenever the cached Resources' night-mode bits
 * no longer match getTargetUiMode(). applyOverrideConfiguration must run before the first
 * getResources or getAssets call. getResourcesInternal detects a mismatch, then raises the two
 * flags that make getTheme and getSystemService drop their cached theme and inflater. It then
 * rebuilds the resources and rebases the theme. When no theme ID was given, getTheme takes one
 * from the base context, its Activity, or the manifest.
 */
package com.kwai.framework.ui.daynight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;
import androidx.annotation.UiThread;
import androidx.appcompat.view.ContextThemeWrapper;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 日夜模式的 Context 包装
 * 现在支持：
 * 1. 资源的重新生成
 * 2. 主题的不同 Api 兼容
 */
public class BaseDayNightContextWrapper extends ContextWrapper {
  /**
   * 0 means no explicit theme; getTheme then fills it from the base context.
   */
  @StyleRes
  private int mThemeResource;
  private Resources.Theme mTheme;

  private Resources mResources;
  private LayoutInflater mInflater;

  private Configuration mOverrideConfiguration;
  /**
   * Set when the resources are rebuilt, so the next getTheme call recreates the theme even if the
   * new resources already look valid.
   */
  private boolean mIsInvalidTheme;
  /**
   * Same idea as mIsInvalidTheme, for the cached inflater checked in getSystemService.
   */
  private boolean mIsInvalidInflater;

  public BaseDayNightContextWrapper(Context base, @StyleRes int themeResId) {
    super(base);
    // super(base) must come before this check because Java requires the superclass constructor to
    // run first.
    if (PatchProxy.applyVoidObjectInt(BaseDayNightContextWrapper.class, "1", this, base, themeResId)) {
      return;
    }
    this.mThemeResource = themeResId;
  }

  /**
   * Allowed only once, and only before resources exist. The configuration is copied, so later
   * changes by the caller have no effect.
   */
  public void applyOverrideConfiguration(Configuration overrideConfiguration) {
    if (PatchProxy.applyVoidOneRefs(overrideConfiguration, this, BaseDayNightContextWrapper.class, "3")) return;
    if (mResources != null) {
      throw new IllegalStateException(
          "getResources() or getAssets() has already been called");
    }
    if (mOverrideConfiguration != null) {
      throw new IllegalStateException("Override configuration has already been set");
    }
    mOverrideConfiguration = new Configuration(overrideConfiguration);
  }


  @Override
  public void attachBaseContext(Context newBase) {
    if (PatchProxy.applyVoidOneRefs(newBase, this, BaseDayNightContextWrapper.class, "2")) return;
    super.attachBaseContext(newBase);
  }

  @Override
  public AssetManager getAssets() {
    Object proxyResult = PatchProxy.apply(this, BaseDayNightContextWrapper.class, "11");
    if (proxyResult != PatchProxyResult.class) {
      return (AssetManager) proxyResult;
    }
    // Assets come from getResources() so that they follow the override configuration and the
    // night-mode check.
    return getResources().getAssets();
  }

  @Override
  public Resources getResources() {
    Object proxyResult = PatchProxy.apply(this, BaseDayNightContextWrapper.class, "4");
    if (proxyResult != PatchProxyResult.class) {
      return (Resources) proxyResult;
    }
    return getResourcesInternal();
  }

  @SuppressLint("ObsoleteSdkInt")
  private Resources getResourcesInternal() {
    Object proxyResult = PatchProxy.apply(this, BaseDayNightContextWrapper.class, "5");
    if (proxyResult != PatchProxyResult.class) {
      return (Resources) proxyResult;
    }

    // Invalidation runs on every call, so a night-mode mismatch is caught the next time resources
    // are read.
    if (isCurrentResourceInValid()) {
      mIsInvalidTheme = true;
      mIsInvalidInflater = true;
      // invalid mResource
      mResources = null;
    }

    if (mResources == null) {
      if (mOverrideConfiguration == null) {
        mResources = super.getResources();
      } else {
        // On API 17 and above a configuration context supplies the resources. On older versions
        // the base configuration is copied, overlaid with the override via updateFrom, and wrapped
        // in new Resources sharing the base assets and display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          mResources = createConfigurationContext(mOverrideConfiguration).getResources();
        } else {
          final Resources res = super.getResources();
          Configuration config = new Configuration(res.getConfiguration());
          config.updateFrom(mOverrideConfiguration);
          mResources = new Resources(res.getAssets(), res.getDisplayMetrics(), config);
        }
      }
      // An existing theme is rebased right after rebuilding; when mTheme is still null,
      // rebaseTheme does nothing.
      rebaseTheme();
    }

    return mResources;
  }

  /**
   * Returns true when nothing is cached and false when there is no override. Otherwise it compares
   * night bits: a target of UI_MODE_NIGHT_YES against a cached uiMode carrying UI_MODE_NIGHT_NO
   * returns true.
   */
  private boolean isCurrentResourceInValid() {
    Object proxyResult = PatchProxy.apply(this, BaseDayNightContextWrapper.class, "12");
    if (proxyResult != PatchProxyResult.class) {
      return (Boolean) proxyResult;
    }
    if (mResources == null) {
      return true;
    }
    if (mOverrideConfiguration == null) {
      return false;
    }
    Configuration configuration = mResources.getConfiguration();
    return getTargetUiMode() != (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK);
  }

  @Override
  public void setTheme(int themeResId) {
    if (PatchProxy.applyVoidInt(BaseDayNightContextWrapper.class, "6", this, themeResId)) return;
    // Only a changed ID reapplies. If a theme already exists, the new style is applied on top of
    // it rather than starting from a fresh theme.
    if (mThemeResource != themeResId) {
      mThemeResource = themeResId;
      initializeTheme();
    }
  }

  @Override
  public int getThemeResId() {
    return mThemeResource;
  }

  @Override
  public Resources.Theme getTheme() {
    Object proxyResult = PatchProxy.apply(this, BaseDayNightContextWrapper.class, "7");
    if (proxyResult != PatchProxyResult.class) {
      return (Resources.Theme) proxyResult;
    }

    // The flag makes the first getTheme after a resource rebuild discard the theme even when the
    // new resources already pass the check.
    if (mIsInvalidTheme || isCurrentResourceInValid()) {
      mIsInvalidTheme = false;
      mTheme = null;
    }

    if (mTheme != null) {
      return mTheme;
    }

    if (mThemeResource == 0) {
      // This can still leave 0 when no source in getBaseThemeResourceIdOrEmpty yields an ID.
      mThemeResource = getBaseThemeResourceIdOrEmpty(getBaseContext());
    }

    initializeTheme();
    rebaseTheme();

    return mTheme;
  }

  @Override
  public Object getSystemService(String name) {
    Object proxyResult = PatchProxy.applyOneRefs(name, this, BaseDayNightContextWrapper.class, "8");
    if (proxyResult != PatchProxyResult.class) {
      return proxyResult;
    }

    // The inflater is dropped together with the theme when resources change, so inflation never
    // uses stale resources.
    if (mIsInvalidInflater || isCurrentResourceInValid()) {
      mIsInvalidInflater = false;
      mInflater = null;
    }

    if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
      // use base context's inflater instead
      if (mInflater == null) {
        // The base inflater is cloned with this wrapper as its context, so inflated views resolve
        // resources and theme through this class.
        mInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
      }
      return mInflater;
    }
    // Otherwise default to the base context.
    return getBaseContext().getSystemService(name);
  }

  /**
   * Called by {@link #setTheme(int)} and {@link #getTheme()} to apply a theme resource to the
   * current Theme object. Can be overridden to change the default (simple)
   * behavior.
   *
   * @param theme   The Theme object being modified.
   * @param resid   The theme style resource being applied to <var>theme</var>.
   * @param first   Set to true if this is the first time a style is being
   *                applied to <var>theme</var>.
   */
  public void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
    if (PatchProxy.applyVoidObjectIntBoolean(BaseDayNightContextWrapper.class, "9", this, theme, resid, first)) return;
    theme.applyStyle(resid, true);
  }

  /**
   * On first creation the new theme is built from this wrapper's resources and seeded from the
   * base context's theme. mThemeResource is then applied through the overridable hook.
   */
  private void initializeTheme() {
    if (PatchProxy.applyVoid(this, BaseDayNightContextWrapper.class, "10")) return;
    final boolean first = mTheme == null;
    if (first) {
      mTheme = getResources().newTheme();
      Resources.Theme theme = getBaseContext().getTheme();
      if (theme != null) {
        mTheme.setTo(theme);
      }
    }
    onApplyThemeResource(mTheme, mThemeResource, first);
  }

  /**
   * Reads mOverrideConfiguration directly, so it is only usable after applyOverrideConfiguration
   * has run.
   */
  public int getTargetUiMode() {
    return mOverrideConfiguration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
  }

  @Nullable
  @UiThread
  private static Activity getActivity(Context context) {
    Object proxyResult = PatchProxy.applyOneRefs(context, null, BaseDayNightContextWrapper.class, "14");
    if (proxyResult != PatchProxyResult.class) {
      return (Activity) proxyResult;
    }

    // Unwraps the ContextWrapper chain until an Activity is found, returning null once a context
    // that is not a wrapper is reached.
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  /**
   * Tries three sources in order and stops at the first non-zero ID: a ContextThemeWrapper's ID,
   * Context.getThemeResId looked up by reflection, and the Activity's manifest theme. It returns 0
   * when every source fails.
   */
  private static int getBaseThemeResourceIdOrEmpty(Context input) {

    Object proxyResult = PatchProxy.applyOneRefs(input, null, BaseDayNightContextWrapper.class, "13");
    if (proxyResult != PatchProxyResult.class) {
      return ((Number) proxyResult).intValue();
    }

    int themeId = (input instanceof ContextThemeWrapper) ?
        ((ContextThemeWrapper) input).getThemeResId() : 0;
    if (themeId == 0) {
      try {
        Method getThemeResId = Context.class.getMethod("getThemeResId");
        getThemeResId.setAccessible(true);
        // Any reflection failure is printed and ignored, leaving themeId at 0 so the next fallback
        // runs.
        themeId = (int) getThemeResId.invoke(input);
      } catch (Exception ex) {
        //ignore
        ex.printStackTrace();
      }
    }
    if (themeId == 0) {
      Activity activity = getActivity(input);
      if (activity != null) {
        try {
          PackageManager packageManager = activity.getPackageManager();
          // The manifest theme is read through PackageManager for the Activity's own component.
          ActivityInfo activityInfo = packageManager.getActivityInfo(
              activity.getComponentName(), 0);
          themeId = activityInfo.getThemeResource();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return themeId;
  }

  /**
   * Rebases only when a theme exists and the base context has a theme. A NullPointerException from
   * the base getTheme counts as having no base theme.
   */
  private void rebaseTheme() {
    if (PatchProxy.applyVoid(this, BaseDayNightContextWrapper.class, "15")) return;
    if (mTheme != null) {
      boolean hasBaseTheme = false;
      try {
        hasBaseTheme = getBaseContext().getTheme() != null;
      } catch (NullPointerException npe) {
        // ignore
      }
      if (hasBaseTheme) {
        ThemeCompat.rebase(mTheme);
      }
    }
  }

  /**
   * 按系统版本对 Theme 做 rebase 的兼容实现
   */
  public static final class ThemeCompat {
    private ThemeCompat(){}
    public static void rebase(@NonNull Resources.Theme theme) {
      if (PatchProxy.applyVoidOneRefs(theme, null, ThemeCompat.class, "1")) return;
      // API 29 and above call the public rebase method, API 23 to 28 go through reflection, and
      // older versions skip rebasing.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ThemeCompat.ImplApi29.rebase(theme);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        ThemeCompat.ImplApi23.rebase(theme);
      }
    }

    @RequiresApi(29)
    public static class ImplApi29 {
      private ImplApi29() {}

      public static void rebase(@NonNull Resources.Theme theme) {
        if (PatchProxy.applyVoidOneRefs(theme, null, ThemeCompat.ImplApi29.class, "1")) {
          return;
        }

        theme.rebase();
      }
    }

    @RequiresApi(23)
    public static class ImplApi23 {
      private ImplApi23() {}

      /**
       * Looked up at most once. The fetched flag stops repeated lookups even when the method was
       * not found, and the lock guards both fields.
       */
      private static Method sRebaseMethod;
      private static boolean sRebaseMethodFetched;
      private static final Object sRebaseMethodLock = new Object();

      public static void rebase(@NonNull Resources.Theme theme) {
        if (PatchProxy.applyVoidOneRefs(theme, null, ThemeCompat.ImplApi23.class, "1")) {
          return;
        }

        synchronized (sRebaseMethodLock) {
          if (!sRebaseMethodFetched) {
            try {
              sRebaseMethod = Resources.Theme.class.getDeclaredMethod("rebase");
              sRebaseMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
              // ignore
            }
            sRebaseMethodFetched = true;
          }

          if (sRebaseMethod != null) {
            try {
              // If invoking fails, the method is cleared so that later calls skip rebasing without
              // retrying.
              sRebaseMethod.invoke(theme);
            } catch (IllegalAccessException|InvocationTargetException e) {
              // rebase 不可用，后续不再调用
              sRebaseMethod = null;
            }
          }
        }
      }
    }
  }
}
