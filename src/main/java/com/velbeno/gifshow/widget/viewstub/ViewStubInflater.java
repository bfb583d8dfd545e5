/*
 * Inflates a ViewStub at most once, on the first id lookup, and then finds child views by id in
 * the result. tryToInflate caches the inflated view and also stores it in the stub's tag, so an
 * inflate that fails can recover a view already stored there.
 */
package com.velbeno.gifshow.widget.viewstub;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.IdRes;

import com.velbeno.utility.Log;

public class ViewStubInflater {
  private View mInflatedView;
  private boolean mIsInflated;
  private ViewStub mViewStub;

  public ViewStubInflater(ViewStub viewStub) {
    this.mViewStub = viewStub;
  }

  private void tryToInflate() {
    if (!this.mIsInflated) {
      try {
        if (this.mInflatedView == null) {
          this.mInflatedView = this.mViewStub.inflate();
        }
        this.mViewStub.setTag(this.mInflatedView);
      } catch (Exception e) {
        e.printStackTrace();
        // The stub may already have been inflated elsewhere; fall back to the view stored in its tag.
        View view = (View) this.mViewStub.getTag();
        this.mInflatedView = view;
        Log.i("inflate", "exception" + (view == null ? "null" : view.getClass()));
      }
      // The flag is set even after an exception, so inflation is never attempted twice.
      this.mIsInflated = true;
    }
  }

  public <VIEW extends View> VIEW id(@IdRes int id) {
    tryToInflate();
    return this.mInflatedView.findViewById(id);
  }

  public boolean isInflated() {
    // A non-null stub tag also counts, since tryToInflate writes the inflated view there.
    return this.mIsInflated || this.mViewStub.getTag() != null;
  }
}
