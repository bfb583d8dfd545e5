package com.kwai.yoda.controller;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwai.yoda.YodaWebViewFragment;

import java.io.Serializable;

/**
 * Runs a Yoda page in a {@link YodaWebViewFragment}, as {@link YodaWebViewActivityController}
 * runs it in an activity: the launch model comes from the fragment's arguments ("model"), the
 * views from the fragment's layout, and a page without a model or URL pops the fragment.
 */
public class YodaWebViewFragmentController extends YodaWebViewActivityController {

  private final YodaWebViewFragment mFragment;

  public YodaWebViewFragmentController(YodaWebViewFragment fragment) {
    super(fragment.requireActivity());
    mFragment = fragment;
  }

  /** The fragment's layout is in place: the page is set up and loaded. */
  public void onViewCreated() {
    onCreate();
  }

  @Override
  protected <T extends View> T findViewById(int id) {
    View root = mFragment.getView();
    return root == null ? null : root.findViewById(id);
  }

  @Override
  protected View getRootView() {
    return mFragment.getView();
  }

  @Nullable
  @Override
  protected Serializable getLaunchModelExtra() {
    Bundle arguments = mFragment.getArguments();
    return arguments == null ? null : arguments.getSerializable("model");
  }

  @Override
  protected void closePage() {
    mFragment.closePage();
  }
}
