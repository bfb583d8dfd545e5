/*
 * Applies status-bar settings from page parameters to the activity: the status-space view's
 * background color, the bar position (default, fixed, or full-screen "none") and the text color.
 * setStatusBar applies color, then position, then text color. The order matters because
 * setPosition records the position in the web view's runtime state, and setTextColor reads that
 * state to skip the system text-color change in full-screen mode. Light or dark choices are also
 * saved in the launch model, so defaultStatusBarUI can reapply them.
 */
package com.kwai.yoda.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.kwai.yoda.R;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.helper.StatusBarHelper;
import com.kwai.yoda.interfaces.StatusBarManager;
import com.kwai.yoda.model.LaunchModelInternal;
import com.kwai.yoda.model.StatusBarParams;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.util.ViewUtil;

public class DefaultStatusBarManager implements StatusBarManager {
  public Activity mActivity;

  public YodaBaseWebView mWebView;

  /**
   * Found by id in the constructor and used without a null check, so the activity layout must
   * contain it.
   */
  private View mStatusSpaceView;

  public DefaultStatusBarManager(Activity activity, YodaBaseWebView webView) {
    mActivity = activity;
    mStatusSpaceView = mActivity.findViewById(R.id.status_space);
    mWebView = webView;
  }

  @Override
  public void setStatusBar(StatusBarParams statusBarParams) {
    setBackgroundColor(statusBarParams.mBackgroundColor);
    setPosition(statusBarParams.mPosition);
    setTextColor(statusBarParams.mStatusBarColorType);
  }

  /**
   * 设置状态栏字体颜色
   */
  private void setTextColor(String statusBarColorType) {
    // With an empty type, or with position "none" and a launch model present, a light or dark
    // choice is only saved. For example, "dark" under "none" is stored in the launch model, and
    // the system text color is not changed.
    if (TextUtils.isEmpty(statusBarColorType) || (mWebView.getLaunchModel() != null
        && TextUtils.equals(mWebView.getRunTimeState().getStatusBarPosition(), "none"))) {
      if (("light".equals(statusBarColorType)
          || "dark".equals(statusBarColorType)) && mWebView.getLaunchModel() != null) {
        mWebView.getLaunchModel().setStatusBarColorType(statusBarColorType , 70);
      }
      return;
    }

    switch (statusBarColorType) {
      case "light":
        if (mWebView.getLaunchModel() != null) {
          mWebView.getLaunchModel().setStatusBarColorType("light", 70);
        }
        // "light" passes false and "dark" passes true to ViewUtil.setStatusBarTextColor.
        ViewUtil.setStatusBarTextColor(mActivity, false);
        break;
      case "dark":
        if (mWebView.getLaunchModel() != null) {
          mWebView.getLaunchModel().setStatusBarColorType("dark", 70);
        }
        ViewUtil.setStatusBarTextColor(mActivity, true);
        break;
      case "default":
        // The two literals always differ, so with a launch model present "default" is applied as
        // "dark".
        if (mWebView.getLaunchModel() != null && !TextUtils.equals("dark",
            "default")) {
          setTextColor("dark");
        }
        break;
      default:
    }
  }

  /**
   * 恢复default的状态栏的颜色</br></br>
   * 因为部分场景下，status bar需要设置成全屏显示，所以native侧的会修改status bar的显示，在界面被销毁之后，需要将其显示恢复初始状态
   */
  public void defaultStatusBarUI() {
    final int defaultStatusBarUI = 4;
    // Restores only when the visibility flags equal exactly 4; any other flag combination is left
    // alone.
    if (mActivity.getWindow().getDecorView().getSystemUiVisibility() == defaultStatusBarUI) {
      mActivity.getWindow().getDecorView()
          .setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      if (mWebView.getLaunchModel() != null) {
        // 恢复status bar初始字体颜色
        setTextColor(mWebView.getLaunchModel().getStatusBarColorType());
      }
    }
  }

  public void setPosition(String statusBarPosition) {
    if (TextUtils.isEmpty(statusBarPosition)) {
      return;
    }
    // Stored before the switch, so unknown values are recorded even though the view is unchanged.
    mWebView.getRunTimeState().setStatusBarPosition(statusBarPosition);
    switch (statusBarPosition) {
      case "default":
        defaultStatusBarUI();
        // "default" shows the space view, "fixed" hides it, and "none" goes full-screen and hides
        // it.
        mStatusSpaceView.setVisibility(View.VISIBLE);
        StatusBarHelper.statusBarFullScreenVisibility(mActivity.getWindow(), false);
        break;
      case "fixed":
        defaultStatusBarUI();
        mStatusSpaceView.setVisibility(View.GONE);
        StatusBarHelper.statusBarFullScreenVisibility(mActivity.getWindow(), false);
        break;
      case "none":
        StatusBarHelper.statusBarFullScreenVisibility(mActivity.getWindow(), true);
        mStatusSpaceView.setVisibility(View.GONE);
        break;
      default:
    }
  }

  /**
   * 设置状态栏背景颜色
   *
   * @param backgroundColor: 状态栏颜色
   */
  private void setBackgroundColor(String backgroundColor) {
    // "default" uses the built-in color. Other strings are used only if matchColorString accepts
    // them. Empty or unmatched values leave the background unchanged.
    if (TextUtils.equals(backgroundColor, "default")) {
      mStatusSpaceView.setBackgroundColor(Color.parseColor(LaunchModelInternal.DEFAULT_BG_COLOR));
    } else if (!TextUtils.isEmpty(backgroundColor) && ColorUtil
        .matchColorString(backgroundColor)) {
      mStatusSpaceView.setBackgroundColor(Color.parseColor(backgroundColor));
    }
  }
}
