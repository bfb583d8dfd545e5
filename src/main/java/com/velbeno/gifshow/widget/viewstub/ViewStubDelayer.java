/*
 * Gives lazy access to one child view of a stub's layout without forcing inflation, using the
 * shared inflater.
 */
package com.velbeno.gifshow.widget.viewstub;

import android.view.View;

import androidx.annotation.IdRes;

public class ViewStubDelayer {
  @IdRes
  private int mViewId;
  private ViewStubInflater mViewStubInflater;

  public ViewStubDelayer(ViewStubInflater viewStubInflater, @IdRes int viewId) {
    this.mViewStubInflater = viewStubInflater;
    this.mViewId = viewId;
  }

  /**
   * Returns null until the inflater reports inflation; after that, id() performs or reuses the
   * inflation.
   */
  public <VIEW extends View> VIEW view() {
    if (this.mViewStubInflater.isInflated()) {
      return this.mViewStubInflater.id(this.mViewId);
    }
    return null;
  }
}
