package com.kwai.yoda.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.kwai.yoda.PageActionCallerKt;
import com.kwai.yoda.R;
import com.kwai.yoda.YodaWebView;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.interfaces.ManagerProvider;
import com.kwai.yoda.interfaces.PageActionManager;
import com.kwai.yoda.interfaces.StatusBarManager;
import com.kwai.yoda.interfaces.TitleBarManager;
import com.kwai.yoda.interfaces.ViewComponentManager;
import com.kwai.yoda.manager.DefaultComponentManager;
import com.kwai.yoda.manager.DefaultPageActionManager;
import com.kwai.yoda.manager.DefaultStatusBarManager;
import com.kwai.yoda.manager.DefaultTitleBarManager;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.LaunchModelInternal;

import java.io.Serializable;

/**
 * Runs a Yoda page in an activity: reads the launch model that the activity was started with
 * (extra "model"), finds the web view, sets it up (JavaScript, user agent, chrome client) and
 * loads the page, then hands the activity's lifecycle to the view. It is the view's
 * {@link ManagerProvider}: the page's actions, status bar and title bar requests reach its
 * managers.
 */
public class YodaWebViewActivityController implements ManagerProvider {

  private final Activity mActivity;
  @Nullable
  protected YodaBaseWebView mWebView;
  @Nullable
  private LaunchModelInternal mLaunchModel;
  @Nullable
  private StatusBarManager mStatusBarManager;
  @Nullable
  private PageActionManager mPageActionManager;
  @Nullable
  private TitleBarManager mTitleBarManager;
  @Nullable
  private ViewComponentManager mViewComponentManager;

  public YodaWebViewActivityController(Activity activity) {
    mActivity = activity;
  }

  public Activity getActivity() {
    return mActivity;
  }

  public Context getContext() {
    return mActivity;
  }

  @Nullable
  public YodaBaseWebView getWebView() {
    return mWebView;
  }

  @Nullable
  public LaunchModelInternal getLaunchModel() {
    return mLaunchModel;
  }

  /** The page's status bar (the layout's status space), once the page has a web view. */
  @Override
  public StatusBarManager getStatusBarManager() {
    if (mStatusBarManager == null) {
      mStatusBarManager = new DefaultStatusBarManager(mActivity, mWebView);
    }
    return mStatusBarManager;
  }

  /** The page's title bar (the layout's title layout), once the page has a web view. */
  @Override
  public TitleBarManager getTitleBarManager() {
    if (mTitleBarManager == null) {
      mTitleBarManager = new DefaultTitleBarManager(mActivity.findViewById(R.id.title_layout),
          mWebView);
    }
    return mTitleBarManager;
  }

  /**
   * The page's toasts, dialogs, loading and error pages (the layout's error and loading views),
   * once the page has a web view; a subclass hands its own.
   */
  @Override
  public ViewComponentManager getViewComponentManager() {
    if (mViewComponentManager == null) {
      mViewComponentManager = new DefaultComponentManager(mActivity.getWindow().getDecorView(),
          mWebView);
    }
    return mViewComponentManager;
  }

  /**
   * The page's actions (slide back, pull down, open and close, file chooser), made on first use
   * once the page has a web view; a subclass hands its own.
   */
  @Override
  public PageActionManager getPageActionManager() {
    if (mPageActionManager == null) {
      mPageActionManager = new DefaultPageActionManager(mActivity, mWebView);
    }
    return mPageActionManager;
  }

  /** The page's web view, put into the layout's refresh container; a subclass hands its own. */
  @Nullable
  public YodaBaseWebView findWebView() {
    ViewGroup container = mActivity.findViewById(R.id.yoda_refresh_layout);
    YodaWebView webView = new YodaWebView(mActivity);
    container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    return webView;
  }

  /** Without a launch model or a URL there is no page: the activity closes. */
  public void onCreate() {
    Serializable model = mActivity.getIntent().getSerializableExtra("model");
    if (!(model instanceof LaunchModel) || ((LaunchModel) model).getUrl() == null) {
      mActivity.finish();
      return;
    }
    load((LaunchModel) model);
  }

  /** Finds the web view, sets it up and loads the launch model's page. */
  protected void load(LaunchModel model) {
    mLaunchModel = new LaunchModelInternal(model);
    mWebView = findWebView();
    if (mWebView == null) {
      return;
    }
    mWebView.setLaunchModel(mLaunchModel);
    mWebView.setManagerProvider(this);
    // The loading page that the launch model asks for shows from the start.
    getViewComponentManager();
    PageActionCallerKt.setSlideBehavior(mWebView, mLaunchModel.getSlideBackBehavior());
    WebSettings settings = mWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setUserAgentString(mWebView.getUserAgent(settings).toString());
    mWebView.setWebChromeClient(mWebView.createWebChromeClient());
    mWebView.loadUrl(mLaunchModel.getUrl());
  }

  /** True when the result was for the page (its file chooser) and has been handled here. */
  public boolean interceptActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    return mWebView != null && getPageActionManager().onActivityResult(requestCode, resultCode, data);
  }

  /** The back key goes back in the page's history first. */
  public boolean interceptBackPress() {
    if (mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    }
    return false;
  }

  public void onStart() {
    if (mWebView != null) {
      mWebView.onStart();
    }
  }

  public void onResume() {
    if (mWebView != null) {
      mWebView.onResume();
    }
  }

  public void onPause() {
    if (mWebView != null) {
      mWebView.onPause();
    }
  }

  public void onStop() {
    if (mWebView != null) {
      mWebView.onStop();
    }
  }

  public void onDestroy() {
    if (mWebView != null) {
      mWebView.onDestroy();
      mWebView = null;
    }
  }
}
