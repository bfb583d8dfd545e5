package com.kwai.yoda.model;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * The launch model as the open page holds it. Each value that the page or the container changes
 * later carries the level of its source (launch options 50, the page's own bridge calls 70); a
 * value is replaced only by one of the same or a higher level.
 */
public class LaunchModelInternal extends LaunchModel {
  private static final long serialVersionUID = 1L;

  public static final String DEFAULT_BG_COLOR = "#FFFFFF";

  private final Map<String, Integer> mLevels = new HashMap<>();

  public LaunchModelInternal(@NonNull LaunchModel launchModel) {
    super(launchModel);
  }

  private boolean accept(String key, int level) {
    Integer current = mLevels.get(key);
    if (current != null && current > level) {
      return false;
    }
    mLevels.put(key, level);
    return true;
  }

  public void setStatusBarColorType(String statusBarColorType, int level) {
    if (accept("statusBarColorType", level)) {
      mStatusBarColorType = statusBarColorType;
    }
  }

  public void setPhysicalBackBehavior(String physicalBackBehavior, int level) {
    if (accept("physicalBackBehavior", level)) {
      mPhysicalBackBehavior = physicalBackBehavior;
    }
  }

  public void setHyIdStr(String hyIdStr) {
    mHyIdStr = hyIdStr;
  }
}
