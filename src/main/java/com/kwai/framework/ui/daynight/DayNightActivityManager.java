/*
 * Tracks the app's live activities so a day/night switch can reach all of them. init registers
 * lifecycle callbacks once; these append each created activity as a weak reference and drop it
 * again on destroy. getTopActivity walks that list from the end and prunes cleared references. The
 * two start methods launch a transition or screenshot activity over that top activity with no
 * animation and remember it in mTopActivityRef, which createScreenshotBitMap later draws.
 * recreateAllActivity recreates every tracked live activity except the transition one. init must
 * run first, because until then the list is null.
 */
package com.kwai.framework.ui.daynight;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class DayNightActivityManager {
  private static final String TAG = "DayNightActivityManager";

  /**
   * Holds activities in creation order, oldest first. Weak references let a destroyed activity be
   * collected even if its destroy callback is missed. Cleared entries are pruned during the
   * backward scans.
   */
  private List<WeakReference<Activity>> mActivityList;
  /**
   * Set once by init through getAndSet. A second init call neither replaces the list nor registers
   * the callbacks twice, and getTopActivity and recreateAllActivity return early while it is
   * false.
   */
  private AtomicBoolean hasInited;
  /**
   * The activity that was on top when a switch or screenshot activity was last launched. Only
   * createScreenshotBitMap reads it.
   */
  private WeakReference<Activity> mTopActivityRef;
  private static DayNightActivityManager sInstance;

  private static final String EFFICIENT_LD_SWITCH_SCREEN_SHOT_CLASS_NAME = "com.kwai.framework.ui.effictools.page.ScreenShotTempActivity";

  /**
   * Matched against the simple class name only, so an activity with this simple name in any
   * package is never tracked.
   */
  private static final String EFFICIENT_TOOLS_SCREEN_SHOT_CLASS_NAME = "ScreenShotTempActivity";

  /**
   * Matched against the exact component class name in recreateAllActivity, so the transition
   * screen is not recreated during the switch it covers.
   */
  private static final String SWITCH_TRANSITION_ACTIVITY_CLASS_NAME = "com.velbeno.gifshow.darkmode.DayNightSwitchTransitionActivity";

  private DayNightActivityManager() {
    if (PatchProxy.applyVoid(this, DayNightActivityManager.class, "1")) {
      return;
    }
    hasInited = new AtomicBoolean();
  }

  /**
   * Creates the single instance lazily and checks again inside the class lock, so concurrent first
   * calls build only one instance.
   */
  public static DayNightActivityManager getInstance() {
    Object result = PatchProxy.apply(null, DayNightActivityManager.class, "2");
    if (result != PatchProxyResult.class) {
      return (DayNightActivityManager) result;
    }
    if (sInstance == null) {
      synchronized (DayNightActivityManager.class) {
        if (sInstance == null) {
          sInstance = new DayNightActivityManager();
        }
      }
    }
    return sInstance;
  }

  private void registerActivityLifeCycleCallBack(Application application) {
    if (PatchProxy.applyVoidOneRefs(application, this, DayNightActivityManager.class, "9")) {
      return;
    }
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(activity, savedInstanceState, this, getClass(), "1")) {
          return;
        }
        // A screenshot activity is skipped here, so it can never be returned as top or be
        // recreated.
        if (!EFFICIENT_TOOLS_SCREEN_SHOT_CLASS_NAME.equals(activity.getClass().getSimpleName())) {
          WeakReference<Activity> weakReference = new WeakReference<>(activity);
          mActivityList.add(weakReference);
        }
      }

      @Override
      public void onActivityStarted(Activity activity) {

      }

      @Override
      public void onActivityResumed(Activity activity) {

      }

      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivityStopped(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "2")) {
          return;
        }
        // Clears the tag keyed by hashCode that DayNightDelegate.applyDayNightMode adds for
        // non-default modes.
        DayNightUtil.removeLocalDayNightTag(activity.hashCode());

        if (mActivityList.size() <= 0) {
          return;
        }
        // Scans newest first and stops at the first match, removing any cleared references it
        // passes. For example, with [A, cleared, B] and A destroyed, B is kept, the cleared entry
        // is removed and A is removed.
        ListIterator<WeakReference<Activity>> iterator = mActivityList.listIterator(mActivityList.size());
        while (iterator.hasPrevious()) {
          Activity act = iterator.previous().get();
          if (activity.equals(act)) {
            iterator.remove();
            break;
          } else if (act == null) {
            iterator.remove();
          }
        }

      }
    });
  }

  public Bitmap createScreenshotBitMap() {
    Object result = PatchProxy.apply(this, DayNightActivityManager.class, "8");
    if (result != PatchProxyResult.class) {
      return (Bitmap) result;
    }
    Bitmap bitmap = null;

    // With no launch yet, or once the remembered activity is collected, the result is null.
    if (mTopActivityRef != null &&
            mTopActivityRef.get() != null) {
      Window window = mTopActivityRef.get().getWindow();
      View decorView = window.getDecorView();
      View view = decorView.findViewById(android.R.id.content);

      try {
        // The bitmap is sized from the content view, but the whole decor view is drawn into it.
        // RGB_565 uses 2 bytes per pixel, so a 1080x2000 area takes about 4.3 MB. A zero width or
        // height makes createBitmap throw; that is logged and null is returned.
        bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(),
                Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        decorView.draw(canvas);
      } catch (Throwable e) {
        Log.w(TAG, "createCacheBitMap error", e);
      }
    }
    return bitmap;
  }

  public Activity getTopActivity() {
    Object result = PatchProxy.apply(this, DayNightActivityManager.class, "4");
    if (result != PatchProxyResult.class) {
      return (Activity) result;
    }
    if (!hasInited.get()) {
      return null;
    }
    if (mActivityList.size() <= 0) {
      return null;
    }

    // Top means the most recently created live activity, which is not necessarily the resumed one.
    // Cleared entries at the end are removed until a live activity is found.
    ListIterator<WeakReference<Activity>> iterator = mActivityList.listIterator(mActivityList.size());
    while (iterator.hasPrevious()) {
      Activity activity = iterator.previous().get();
      if (activity != null) {
        return activity;
      } else {
        iterator.remove();
      }
    }
    return null;
  }

  public void init(Application application) {
    if (PatchProxy.applyVoidOneRefs(application, this, DayNightActivityManager.class, "3")) {
      return;
    }
    if (!hasInited.getAndSet(true)) {
      mActivityList = new ArrayList<>();
      registerActivityLifeCycleCallBack(application);
    }
  }

  public void recreateAllActivity() {
    if (PatchProxy.applyVoid(this, DayNightActivityManager.class, "5")) {
      return;
    }
    if (!hasInited.get()) {
      return;
    }
    if (mActivityList.size() <= 0) {
      return;
    }
    // Set before the loop, even when every entry turns out to be cleared or to be the transition
    // activity.
    DayNightUtil.setIsHomeCreateBecauseDayNightSwitch(true);
    // Iterates oldest first and, unlike the backward scans, leaves cleared references in the list.
    ListIterator<WeakReference<Activity>> iterator = mActivityList.listIterator();
    while (iterator.hasNext()) {
      Activity activity = iterator.next().get();
      if (activity != null) {
        if (!SWITCH_TRANSITION_ACTIVITY_CLASS_NAME.equals(activity.getComponentName().getClassName())) {
          activity.recreate();
        }
      }
    }
  }

  public void startDayNightSwitchTransitionActivity() {
    if (PatchProxy.applyVoid(this, DayNightActivityManager.class, "6")) {
      return;
    }
    Activity topActivity = getTopActivity();
    if (topActivity != null) {
      // Remembered so that createScreenshotBitMap can later draw this activity.
      mTopActivityRef = new WeakReference<>(topActivity);
      Intent i = new Intent();
      // The class name is resolved in the package of topActivity.
      i.setClassName(topActivity, SWITCH_TRANSITION_ACTIVITY_CLASS_NAME);
      topActivity.startActivity(i);
      // Passing 0 for both animations shows the new screen at once over the current one.
      topActivity.overridePendingTransition(0, 0);
    }

  }

  public void startEfficientScreenShotTempActivity(Bitmap screenshotBitmap) {
    if (PatchProxy.applyVoidOneRefs(screenshotBitmap, this, DayNightActivityManager.class, "7")) {
      return;
    }
    Activity topActivity = getTopActivity();
    if (topActivity != null) {
      // Remembered for createScreenshotBitMap, the same as in the transition launch.
      mTopActivityRef = new WeakReference<>(topActivity);
      Intent i = new Intent();
      i.setClassName(topActivity, EFFICIENT_LD_SWITCH_SCREEN_SHOT_CLASS_NAME);

      topActivity.startActivity(i);

      topActivity.overridePendingTransition(0, 0);
    }
  }
}
