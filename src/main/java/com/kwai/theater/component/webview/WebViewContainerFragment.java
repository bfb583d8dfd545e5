/*
 * Shows a web page in an MVP fragment built from a WebViewContainerParam passed in its arguments.
 * onCreate reads the parameter and finishes the host activity when it is absent. The page name
 * "PERSONAL_RECO" turns on customization mode, which selects another layout, another page2 value
 * and two extra presenters. onCreateCallerContext copies the parameter into the shared caller
 * context and starts visibility tracking on the container view. onPause pauses that tracking, and
 * onDestroyView releases the context.
 */
package com.kwai.theater.component.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.core.mvp.BaseMVPFragment;
import com.kwai.theater.component.base.core.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.webview.mvp.WebViewCallerContext;
import com.kwai.theater.component.webview.presenter.CustomizationShowPresenter;
import com.kwai.theater.component.webview.presenter.CustomizationSwtichPresenter;
import com.kwai.theater.component.webview.presenter.WebViewPresenter;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class WebViewContainerFragment extends BaseMVPFragment<WebViewCallerContext> {
  public static final String KEY_WEBVIEW_CONTAINER_PARAM = "KEY_WEBVIEW_CONTAINER_PARAM";
  private WebViewContainerParam mParam;
  /**
   * Set in handleParam during onCreate, before getLayoutResId, getPage2 and onCreatePresenter read
   * it.
   */
  private boolean mIsCustomization;
  private FragmentPageVisibleHelper mFragmentPageVisibleHelper;

  /**
   * Returns false when there are no arguments or when the stored value is not a
   * WebViewContainerParam; mIsCustomization changes only when a parameter is found.
   */
  private boolean handleParam() {
    Bundle args = getArguments();
    if (args == null) {
      return false;
    } else {
      Serializable serializable = args.getSerializable("KEY_WEBVIEW_CONTAINER_PARAM");
      if (serializable instanceof WebViewContainerParam) {
        mParam = (WebViewContainerParam) serializable;
        mIsCustomization = TextUtils.equals("PERSONAL_RECO", mParam.pageName);
      }

      return mParam != null;
    }
  }

  /**
   * Stores the parameter in the arguments bundle under the key handleParam reads, so it comes back
   * when the system re-creates the fragment.
   */
  public static WebViewContainerFragment newInstance(@NonNull WebViewContainerParam param) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("KEY_WEBVIEW_CONTAINER_PARAM", param);
    WebViewContainerFragment fragment = new WebViewContainerFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public String getPage2() {
    return mIsCustomization ? "TUBE_PERSONAL_RECO" : super.getPage2();
  }

  @Override
  public int getLayoutResId() {
    return mIsCustomization
        ? R.layout.tube_h5_customization_layout
        : R.layout.tube_h5_container_layout;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // super.onCreate is skipped only when the activity is finished here; it still runs when the
    // parameter is missing and no activity is attached.
    if (!handleParam() && getActivity() != null) {
      getActivity().finish();
    } else {
      super.onCreate(savedInstanceState);
    }
  }

  @NonNull
  @Override
  public WebViewCallerContext onCreateCallerContext() {
    WebViewCallerContext callerContext = new WebViewCallerContext();
    // Reads mParam without a null check, so this relies on handleParam having succeeded in
    // onCreate.
    callerContext.url = mParam.url;
    callerContext.title = mParam.title;
    callerContext.pageName = mParam.pageName;
    callerContext.showKwaiPrivacy = mParam.showPrivacy;
    callerContext.h5Data = mParam.h5Data;
    callerContext.mFragment = this;
    // The helper starts observing at once and reaches presenters through the caller context;
    // onPause forwards pauses to it.
    mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
    mFragmentPageVisibleHelper.startObserveViewVisible();
    callerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
    return callerContext;
  }

  @Override
  public void onCreatePresenter(@NonNull Presenter presenter) {
    presenter.addPresenter(new WebViewPresenter());
    // The customization presenters are added after WebViewPresenter, and only for the
    // PERSONAL_RECO page.
    if (mIsCustomization) {
      presenter.addPresenter(new CustomizationSwtichPresenter());
      presenter.addPresenter(new CustomizationShowPresenter());
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the caller context after the base teardown and skips this when none exists.
    if (mCallerContext != null) {
      mCallerContext.release();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stays null until onCreateCallerContext runs, so a pause before that point does nothing here.
    if (this.mFragmentPageVisibleHelper != null) {
      this.mFragmentPageVisibleHelper.onFragmentPause();
    }
  }

  @Override
  public boolean enableLazy() {
    return false;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // In immersive mode content draws under the status bar, so a top padding of one status-bar
    // height moves it below the bar.
    if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
      view.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
    }
  }
}
