package com.kwai.yoda.controller;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.kwai.yoda.model.LaunchModel;

import java.io.Serializable;

/**
 * Runs a Yoda page in a fragment: the page controller of {@link YodaWebViewActivityController},
 * with the launch model read from the fragment's arguments (key "model") once its view exists
 * and is in the activity's layout.
 */
public class YodaWebViewFragmentController extends YodaWebViewActivityController {

  private final Fragment mFragment;

  public YodaWebViewFragmentController(Fragment fragment) {
    super(fragment.requireActivity());
    mFragment = fragment;
  }

  /** Without a launch model or a URL there is no page to load. */
  public void onViewCreated() {
    Bundle arguments = mFragment.getArguments();
    Serializable model = arguments == null ? null : arguments.getSerializable("model");
    if (model instanceof LaunchModel && ((LaunchModel) model).getUrl() != null) {
      load((LaunchModel) model);
    }
  }
}
