/*
 * Maps JSON settings for software rendering via Gson: a global forceAll switch and a map of flags
 * for each bundle.
 */
package lottie.bridge;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class SoftRenderConfig {
  @SerializedName("forceAll")
  private boolean forceAll;

  @SerializedName("bundleConfigs")
  private HashMap<String, Boolean> bundleConfigs;

  public boolean isBundleEnabled(String bundle) {
    // A null or empty bundle name, a missing map, a missing key or a null value all give false.
    if (!TextUtils.isEmpty(bundle) && bundleConfigs != null) {
      Boolean configVal = bundleConfigs.get(bundle);
      return configVal != null && configVal;
    }
    return false;
  }

  public boolean isForceAll() {
    return forceAll;
  }
}
