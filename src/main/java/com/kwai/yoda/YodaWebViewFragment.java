/*
 * Hosts a web page inside a Fragment. create stores a LaunchModel in the arguments under "model".
 * onCreateView inflates a fixed layout, and onViewCreated builds a YodaWebViewFragmentController
 * bound to this fragment. Each lifecycle callback is then forwarded to that controller once it
 * exists.
 */
package com.kwai.yoda;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.kwai.yoda.controller.YodaWebViewFragmentController;
import com.kwai.yoda.model.LaunchModel;

public class YodaWebViewFragment extends Fragment {

  /**
   * Stays null until onViewCreated runs, so each lifecycle forward checks it first.
   */
  public YodaWebViewFragmentController mYodaContainer;

  public static YodaWebViewFragment create(LaunchModel launchModel) {
    YodaWebViewFragment yodaWebViewFragment = new YodaWebViewFragment();
    Bundle bundle = new Bundle();
    // Fragment arguments are restored when the system recreates the fragment, so the model
    // outlives configuration changes.
    bundle.putSerializable("model", launchModel);
    yodaWebViewFragment.setArguments(bundle);
    return yodaWebViewFragment;
  }

  private int getLayoutResId() {
    return R.layout.layout_default_webview;
  }

  public void closePage() {
    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager != null) {
      // Pops the top back-stack entry, which closes this page only when it was added with
      // addToBackStack.
      fragmentManager.popBackStack();
    }
  }

  /**
   * Must be called only after onViewCreated, since the controller is used without a null check.
   */
  public boolean interceptBackPress() {
    return mYodaContainer.interceptBackPress();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the FragmentManager attaches the returned view itself.
    View yodaView = inflater.inflate(getLayoutResId(), container, false);

    return yodaView;
  }

  public void onCreateYoda() {
    SystemClock.elapsedRealtime();
    // Destroys any earlier controller first, so recreating the view never leaves two controllers
    // alive.
    if (mYodaContainer != null) {
      mYodaContainer.onDestroy();
    }
    mYodaContainer = new YodaWebViewFragmentController(this);
    mYodaContainer.onViewCreated();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mYodaContainer != null) {
      mYodaContainer.onDestroy();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mYodaContainer != null) {
      mYodaContainer.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mYodaContainer != null) {
      mYodaContainer.onResume();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (mYodaContainer != null) {
      mYodaContainer.onStart();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (mYodaContainer != null) {
      mYodaContainer.onStop();
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    onCreateYoda();
  }

}
