package com.kwai.android.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push SDK's view of the app's activities, fed by the application's lifecycle callbacks once
 * {@link #init} has run: it keeps the created activities in order and tells its listeners when an
 * activity is pushed or popped, when the last one is about to go, and when the app comes to the
 * foreground (its first started activity) or leaves it (its last stopped one).
 */
public final class ActivityStack {
  private static final List<Activity> sActivities = new ArrayList<>();
  private static final List<OnStackChangedListener> sListeners = new CopyOnWriteArrayList<>();
  private static int sStartedCount;
  private static boolean sInitialized;

  private ActivityStack() {
  }

  public static synchronized void init(Application application) {
    if (sInitialized) {
      return;
    }
    sInitialized = true;
    application.registerActivityLifecycleCallbacks(new Callbacks());
  }

  public static void addStackChangedListener(OnStackChangedListener listener) {
    if (!sListeners.contains(listener)) {
      sListeners.add(listener);
    }
  }

  public static void removeStackChangedListener(OnStackChangedListener listener) {
    sListeners.remove(listener);
  }

  @Nullable
  public static synchronized Activity getTopActivity() {
    return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
  }

  public static synchronized boolean isAppInForeground() {
    return sStartedCount > 0;
  }

  /** What a listener hears; each has an empty default, so a listener takes only what it needs. */
  public interface OnStackChangedListener {
    default void onAppResume() {
    }

    default void onAppPause() {
    }

    default void onPush(@Nullable Activity activity) {
    }

    default void onPop(@Nullable Activity activity) {
    }

    default void onStackGonnaEmpty(@Nullable Activity activity) {
    }
  }

  private static final class Callbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, @Nullable Bundle savedInstanceState) {
      synchronized (ActivityStack.class) {
        sActivities.add(activity);
      }
      for (OnStackChangedListener listener : sListeners) {
        listener.onPush(activity);
      }
    }

    @Override
    public void onActivityStarted(Activity activity) {
      boolean resumed;
      synchronized (ActivityStack.class) {
        resumed = sStartedCount++ == 0;
      }
      if (resumed) {
        for (OnStackChangedListener listener : sListeners) {
          listener.onAppResume();
        }
      }
    }

    @Override
    public void onActivityStopped(Activity activity) {
      boolean paused;
      synchronized (ActivityStack.class) {
        sStartedCount = Math.max(0, sStartedCount - 1);
        paused = sStartedCount == 0;
      }
      if (paused) {
        for (OnStackChangedListener listener : sListeners) {
          listener.onAppPause();
        }
      }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      boolean last;
      synchronized (ActivityStack.class) {
        last = sActivities.size() == 1 && sActivities.get(0) == activity;
      }
      if (last) {
        for (OnStackChangedListener listener : sListeners) {
          listener.onStackGonnaEmpty(activity);
        }
      }
      synchronized (ActivityStack.class) {
        sActivities.remove(activity);
      }
      for (OnStackChangedListener listener : sListeners) {
        listener.onPop(activity);
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
  }
}
