/*
 * Handles page-level actions for a Yoda web view screen: swipe-back, pull-down refresh, going back
 * or closing, title-bar button clicks and file picking. The constructor attaches the swipe-back
 * layout to the activity and looks up the refresh layout, and later calls switch them on or off. A
 * refresh gesture sends a "page-pull-down" event to the page and schedules a 5-second fallback
 * that hides the spinner; stopPullLoading cancels that fallback through the shared token.
 * openFileChooser stores the web view's callbacks and starts a chooser with request code 200, and
 * onActivityResult answers them through fileChoosed.
 */
package com.kwai.yoda.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kwai.middleware.azeroth.utils.ArrayUtils;
import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.middleware.skywalker.utils.FileUtils;
import com.kwai.yoda.R;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.helper.StatusBarHelper;
import com.kwai.yoda.interfaces.PageActionManager;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.model.PullLoadingResultParams;
import com.kwai.yoda.slide.SwipeBackLayout;
import com.kwai.yoda.util.StringUtil;
import com.kwai.yoda.util.ViewUtil;
import com.kwai.yoda.kernel.debug.YodaLogcat;
import com.kwai.yoda.v2.YodaWebViewActivity;

import java.io.File;

/**
 * 默认实现
 */
public class DefaultPageActionManager extends PageActionManager {

  public SwipeBackLayout mSwipeBackLayout;

  public SwipeRefreshLayout mRefreshLayout;

  public Activity mWebViewActivity;

  private static final String TAG = "DefaultPageActionManager";

  public YodaBaseWebView mWebView;

  /**
   * Pending single-file callback; fileChoosed answers it only when no multi-file callback is
   * pending, then clears it.
   */
  private ValueCallback<Uri> mCurrentCallback;

  /**
   * Pending multi-file callback; fileChoosed answers it before the single-file one, then clears
   * it.
   */
  private ValueCallback<Uri[]> mCurrentLollipopCallback;

  /**
   * Tags the delayed spinner-hide posted on refresh, so stopPullLoading can remove that pending
   * task.
   */
  private Object mLoadingToken = new Object();

  public DefaultPageActionManager(final Activity activity, YodaBaseWebView webView) {
    mWebViewActivity = activity;
    mWebView = webView;

    // With a null WebView neither layout is created, so later calls that use mSwipeBackLayout will
    // throw; those that use mRefreshLayout do nothing.
    if (mWebView == null) {
      return;
    }
    initSwipeBackLayout();
    initRefreshLayout();
  }

  public void initSwipeBackLayout() {
    //滑动返回
    mSwipeBackLayout = new SwipeBackLayout(mWebViewActivity);
    mSwipeBackLayout.attachToActivity(mWebViewActivity);

    // 自动弹出键盘
    LaunchModel launchModel = mWebView.getLaunchModel();
    // Focus is requested only when the launch model asks for it.
    if (launchModel != null && launchModel.isAutoFocus()) {
      mWebView.requestFocus();
    }
  }

  public void initRefreshLayout() {
    mRefreshLayout = mWebViewActivity.findViewById(R.id.yoda_refresh_layout);
    if (mRefreshLayout == null) {
      return;
    }
    mRefreshLayout.setOnRefreshListener(() -> {
      onRefresh();
      // Fallback in case the page never calls stopPullLoading: the spinner is hidden after 5000
      // ms.
      Utils.runOnUiThreadDelay(() -> mRefreshLayout.setRefreshing(false),
          mLoadingToken, 5000L);
    });

    // Pull-down stays off until setPullDownBehavior receives "enable".
    mRefreshLayout.setEnabled(false);
    mRefreshLayout.setNestedScrollingEnabled(true);

    mRefreshLayout.setOnChildScrollUpCallback((parent, child) -> {
      // WebView 内容已向下滚动时视为子视图仍可上滑，此时不触发下拉刷新
      return mWebView.getScrollY() > 0;
    });
  }

  @Override
  public void setSlideBehavior(@Nullable String slideBehavior) {
    // A null or empty value is treated as "default", which re-enables swipe-back.
    if (!TextUtils.isEmpty(slideBehavior)) {
      setSlideBehaviorInternal(slideBehavior);
    } else {
      setSlideBehaviorInternal("default");
    }
  }

  public void setSlideBehaviorInternal(String slideBehavior) {
    // Values other than "none" and "default" leave the swipe-back state as it is.
    switch (slideBehavior) {
      case "none":
        mSwipeBackLayout.setSwipeBackEnable(false);
        break;
      case "default":
        mSwipeBackLayout.setSwipeBackEnable(true);
        break;
    }
  }

  @Override
  public void setPullDownBehavior(PullDownTypeParams pullDownTypeParams) {
    if (mRefreshLayout == null) {
      return;
    }
    // Any behavior other than exactly "enable" disables pull-down, and then the threshold is not
    // applied.
    mRefreshLayout.setEnabled("enable".equals(pullDownTypeParams.mBehavior));

    if (mRefreshLayout.isEnabled()) {
      handlePullThreshold(pullDownTypeParams);
    }
  }

  private void handlePullThreshold(PullDownTypeParams pullDownTypeParams) {
    final int thresholdInDip = pullDownTypeParams.mThreshold;
    // A threshold of 0 means unset. With 80 dip, both slingshot and trigger distances become
    // dip2px(80). With 0, the slingshot distance is 0 and the trigger distance is 65 dip.
    if (thresholdInDip != 0) {
      // slingShot距离是刷新条展开后的最终位置
      mRefreshLayout
          .setSlingshotDistance(ViewUtil.dip2px(mWebViewActivity, thresholdInDip));
      mRefreshLayout.setDistanceToTriggerSync(ViewUtil.dip2px(mWebViewActivity, pullDownTypeParams.mThreshold));
    } else {
      mRefreshLayout.setSlingshotDistance(0);
      mRefreshLayout.setDistanceToTriggerSync(ViewUtil.dip2px(mWebViewActivity, 65.0F));
    }
  }

  @CallSuper
  public void onRefresh() {
    // Subclasses must call super, as @CallSuper requires, so the page still gets this event.
    WebViewEventCommunication.getInstance()
        .dispatchEventListener(mWebView, "page-pull-down",
            StringUtil.EMPTY_STRING);
  }

  /**
   * H5中打开openPage()接口
   */
  @Override
  public void openPage(LaunchModel launchModel) {
    // Starts a new web view activity from this one for the given launch model.
    YodaWebViewActivity.startWebViewActivity(mWebViewActivity, launchModel);
  }

  public void backOrClose() {
    // Posted to the UI thread because WebView navigation and resumeBar, which is marked @UiThread,
    // must run there.
    Utils.runOnUiThread(() -> {
      if (mWebView != null && mWebView.canGoBack()) {
        mWebView.goBack();
      } else {
        // Full-screen is turned off before finishing, so it does not carry over past this page.
        resumeBar();
        mWebViewActivity.finish();
      }
    });
  }

  public void close() {
    Utils.runOnUiThread(() -> {
      resumeBar();
      mWebViewActivity.finish();
    });
  }

  @Override
  public void closePage(String closePageActionName) {
    // Action names other than "close" and "backOrClose" are ignored.
    switch (closePageActionName) {
      case "close":
        close();
        break;

      case "backOrClose":
        backOrClose();
        break;

      default:
        break;
    }
  }

  @UiThread
  public void resumeBar() {
    // Acts only when the runtime position is "none", the full-screen mode that
    // DefaultStatusBarManager.setPosition records.
    if (mWebView != null &&
        "none".equals(mWebView.getRunTimeState().getStatusBarPosition())) {
      StatusBarHelper.statusBarFullScreenVisibility(mWebViewActivity.getWindow(), false);
    }
  }

  @Override
  public boolean handleReceivedSslAction(WebView view, SslErrorHandler handler, SslError error) {
    return false;
  }

  @Override
  public void titleBarClicked(@NonNull ButtonParams buttonParams) {
    // A button without a page action does nothing; otherwise its action goes to closePage.
    if (TextUtils.isEmpty(buttonParams.mPageAction)) {
      return;
    }
    closePage(buttonParams.mPageAction);
  }

  @Override
  public void stopPullLoading(PullLoadingResultParams pullLoadingResultParams) {
    // The pending 5-second fallback is cancelled first, even when there is no refresh layout.
    Utils.removeUiThreadCallbacksWithToken(mLoadingToken);
    // Nothing to stop if no refresh layout was found in the activity.
    if (mRefreshLayout == null) {
      return;
    }
    mRefreshLayout.setRefreshing(false);
  }

  @Override
  @SuppressLint("NewApi")
  public boolean onActivityResult(final int requestCode, final int resultCode, @Nullable
  Intent data) {
    switch (requestCode) {
      // Matches the request code that openFileChooser uses.
      case 200:
        String filePath = null;
        if (Activity.RESULT_OK == resultCode) {
          if (data != null) {
            Uri u = data.getData();
            // The path is resolved only with read permission. Without it, this is logged and the
            // callback is answered with no file below.
            if (ContextCompat.checkSelfPermission(mWebViewActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
              try {
                filePath = FileUtils.getPath(mWebViewActivity, u);
              } catch (Exception e) {
                YodaLogcat.i(TAG, "onActivityResult, exception:" + e);
              }
              // An unresolved path is left to the fileChoosed() below, which answers the pending
              // callback with no file.
              if (!TextUtils.isEmpty(filePath)) {
                File srcFile = new File(filePath);
                fileChoosed(Uri.fromFile(srcFile));
              }
            } else {
              YodaLogcat.e(TAG, "READ_EXTERNAL_STORAGE Permission Denied");
            }
          }
        }

        // Always reached. After a successful fileChoosed(uri) both callbacks are already null, so
        // this call only logs. After a cancel, missing data, missing permission or unresolved
        // path, it answers the pending callback with no file.
        fileChoosed();
        return true;
      default:
        return false;
    }
  }

  @Override
  public void openFileChooser(String acceptType, boolean capture,
      @Nullable ValueCallback<Uri[]> multipleValueCallback,
      @Nullable ValueCallback<Uri> singleValueCallback) {
    // Both are stored, and fileChoosed later answers whichever is non-null.
    this.mCurrentLollipopCallback = multipleValueCallback;
    this.mCurrentCallback = singleValueCallback;
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType(acceptType);
    // With no activity, no chooser starts and the callbacks stay pending.
    if (mWebViewActivity != null) {
      mWebViewActivity.startActivityForResult(
          Intent.createChooser(i, "File Chooser"),
          200);
    }
  }

  @Override
  public void fileChoosed(Uri... data) {
    if (mCurrentCallback == null && mCurrentLollipopCallback == null) {
      YodaLogcat.e(TAG, "on file Choosed but callback is null.");
      return;
    }

    // 调用 onReceiveValue 后，需要将 ValueCallback 置 null，详见 Android API 中使用 valueCallback 的示例
    if (mCurrentLollipopCallback != null) {
      // Receives the whole array, which is empty when called with no arguments.
      mCurrentLollipopCallback.onReceiveValue(data);
      mCurrentLollipopCallback = null;
    } else {
      // Receives the first URI, or null when none was passed.
      mCurrentCallback.onReceiveValue(ArrayUtils.isEmpty(data) ? null : data[0]);
      mCurrentCallback = null;
    }
  }
}
