/*
 * Gives a plain Activity AppCompat's day/night handling. onActivityCreate runs once per delegate:
 * it installs DayNightLayoutInflaterFactory when the inflater has no factory, then has a lazily
 * created AppCompatDelegate apply day/night. It also records a non-default mode with DayNightUtil
 * under the activity's hashCode, which DayNightActivityManager clears on destroy.
 */
package com.kwai.framework.ui.daynight;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.DayNightLayoutInflaterFactory;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.LayoutInflaterCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class DayNightDelegate {
  private static final String TAG = "DayNightDelegate";

  public DayNightDelegate(Activity activity) {
    if (PatchProxy.applyVoidOneRefs(activity, this, DayNightDelegate.class, "1")) {
      return;
    }
    this.mActivity = activity;
  }

  private Activity mActivity;
  /**
   * Created on the first getAppCompatDelegate call and reused afterwards. Its callback ignores
   * support action modes and returns null for window-started ones.
   */
  private AppCompatDelegate mAppCompatDelegate;
  private boolean mCreated;

  private void applyDayNightMode(int dayNightMode) {
    if (PatchProxy.applyVoidInt(DayNightDelegate.class, "3", this, dayNightMode)) {
      return;
    }
    // Any failure while applying is only logged, so activity creation continues.
    try {
      getAppCompatDelegate().applyDayNight();
      // UI_MODE_DEFAULT leaves no tag for this activity.
      if (dayNightMode != DayNightMode.UI_MODE_DEFAULT) {
        DayNightUtil.addLocalDayNightTag(mActivity.hashCode(), dayNightMode);
      }
    } catch (Throwable throwable) {
      Log.w(TAG, "applyDayNight e:" + throwable.getLocalizedMessage());
    }
  }

  public AppCompatDelegate getAppCompatDelegate() {
    Object obj = PatchProxy.apply(this, DayNightDelegate.class, "5");
    if (obj != PatchProxyResult.class) {
      return (AppCompatDelegate) obj;
    }
    if (mAppCompatDelegate == null) {
      mAppCompatDelegate = AppCompatDelegate.create(mActivity, new AppCompatCallback() {
        @Override
        public void onSupportActionModeStarted(ActionMode mode) {

        }

        @Override
        public void onSupportActionModeFinished(ActionMode mode) {

        }

        @Nullable
        @Override
        public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
          return null;
        }
      });
    }
    return mAppCompatDelegate;
  }

  public void installViewFactory() {
    if (PatchProxy.applyVoid(this, DayNightDelegate.class, "4")) {
      return;
    }
    LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
    // An existing factory is kept; a log line is written only when its Factory2 is not this one.
    if (layoutInflater.getFactory() == null) {
      LayoutInflaterCompat.setFactory2(layoutInflater,
          new DayNightLayoutInflaterFactory());
    } else {
      if (!(layoutInflater.getFactory2() instanceof DayNightLayoutInflaterFactory)) {
        Log.i(TAG, "The Activity's LayoutInflater already has a Factory installed");
      }
    }
  }

  public void onActivityCreate(@DayNightMode int dayNightMode) {
    if (PatchProxy.applyVoidInt(DayNightDelegate.class, "2", this, dayNightMode)) {
      return;
    }
    // Repeated calls are ignored, so the factory and the mode are applied once per delegate.
    if (mCreated) {
      return;
    }
    mCreated = true;
    installViewFactory();
    applyDayNightMode(dayNightMode);
  }
}
