/*
 * Applies status bar parameters to an activity. These are the background of a status bar view
 * found by id in the activity, whether the window is full screen, and whether the status bar text
 * is dark or light. The chosen position is saved in the web view's runtime state, and
 * applyColorType reads it back, so while the position is "none" a colour type only updates the
 * launch model. Colour types are also written back into the web view's launch model when one
 * exists.
 */
package com.kwai.yoda.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.kwai.yoda.ViewIds;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.helper.StatusBarHelper;
import com.kwai.yoda.interfaces.StatusBarController;
import com.kwai.yoda.model.LaunchModelInternal;
import com.kwai.yoda.model.StatusBarParams;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.util.ScreenUtils;

public class StatusBarManager implements StatusBarController {


  public View statusBarView;
  public YodaBaseWebView webView;
  public Activity activity;

  public StatusBarManager(Activity activity, YodaBaseWebView webView) {
    this.activity = activity;
    statusBarView = activity.findViewById(ViewIds.STATUS_BAR_VIEW);
    this.webView = webView;
  }

  /**
   * 应用状态栏背景颜色、位置和字色
   */
  @Override
  public void applyParams(StatusBarParams model) {
    // Order matters: the position is recorded before the colour type is applied, so params that
    // set "none" also keep their own colour type from reaching the system bar. The model must not
    // be null.
    setBackgroundColorFromString(model.mBackgroundColor);
    setStatusBarPosition2(model.mPosition);
    applyColorType(model.mStatusBarColorType);
  }

  public void fixSystemUiVisibility() {
    // 若 systemUiVisibility 为全屏状态，则修正为非隐藏状态并重新应用字色。
    if (activity.getWindow().getDecorView().getSystemUiVisibility() ==  View.SYSTEM_UI_FLAG_FULLSCREEN) {
      // The check is an exact equality, so only a visibility value of fullscreen alone is
      // rewritten; other flag combinations are left as they are.
      activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      if (webView.getLaunchModel() != null) {
        applyColorType(webView.getLaunchModel().getStatusBarColorType());
      }
    }
  }

  public final void setBackgroundColorFromString(String color) {
    // "default" maps to the built-in default colour; an empty string or one that fails
    // ColorUtil.isValidColor leaves the current background unchanged and never reaches
    // Color.parseColor.
    if (TextUtils.equals(color, "default")) {
      statusBarView.setBackgroundColor(Color.parseColor(LaunchModelInternal.DEFAULT_BG_COLOR));
    } else if (!TextUtils.isEmpty(color) && ColorUtil.isValidColor(color)) {
      statusBarView.setBackgroundColor(Color.parseColor(color));
    }
  }

  public void setStatusBarPosition2(String position) {
    if (TextUtils.isEmpty(position)) {
      return;
    }
    // 记录当前的状态栏相关的属性
    webView.getRunTimeState().setStatusBarPosition(position);
    // 根据属性值设置状态栏
    switch (position) {
      case "default": {
        fixSystemUiVisibility();
        statusBarView.setVisibility(View.VISIBLE);
        StatusBarHelper.setFullScreen(activity.getWindow(), false);
      }
      break;
      case "fixed": {
        fixSystemUiVisibility();
        statusBarView.setVisibility(View.GONE);
        StatusBarHelper.setFullScreen(activity.getWindow(), false);
      }
      break;
      case "none": {
        // Unlike the other positions, "none" does not restore system UI visibility before
        // switching to full screen.
        StatusBarHelper.setFullScreen(activity.getWindow(), true);
        statusBarView.setVisibility(View.GONE);
      }
      break;
      default:
        break;
    }
  }

  /**
   * 应用状态栏字色，默认黑色。
   */
  public final void applyColorType(String colorType) {
    // 如果状态栏模式为none，那么无法设置 color type，仅同步 LaunchModel 内的参数
    if (TextUtils.isEmpty(colorType) || (webView.getLaunchModel() != null && TextUtils
        .equals(webView.getRunTimeState().getStatusBarPosition(), "none"))) {
      // While skipped, a "light" or "dark" value is still stored in the launch model. With no
      // launch model the position check does not apply, e.g. position "none", no launch model and
      // "light" reach the switch and call setStatusBarDarkMode(activity, false).
      if (("light".equals(colorType) || "dark".equals(colorType))
          && webView.getLaunchModel() != null) {
        webView.getLaunchModel().setStatusBarColorType(colorType, 70);
      }
      return;
    }
    // 针对 LaunchModel 中心控制状态栏 Config 后，同步 StatusBarConfig 内的参数
    switch (colorType) {
      case "light":
        if (webView.getLaunchModel() != null) {
          webView.getLaunchModel().setStatusBarColorType("light", 70);
        }
        ScreenUtils.setStatusBarDarkMode(activity, false);
        break;
      case "dark":
        if (webView.getLaunchModel() != null) {
          webView.getLaunchModel().setStatusBarColorType("dark", 70);
        }
        ScreenUtils.setStatusBarDarkMode(activity, true);
        break;
      case "default":
        // default 按 dark 处理。
        if (webView.getLaunchModel() != null && !TextUtils.equals("dark", "default")) {
          // The recursive call with "dark" stores "dark" and turns dark mode on; without a launch
          // model "default" changes nothing.
          applyColorType("dark");
        }
        break;
      default:
        break;
    }
  }
}
