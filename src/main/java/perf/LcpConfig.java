/*
 * Carries a list of view class names, defaulting to RCTText, RCTImageView and RCTRawText. It moves
 * the list to and from a Bundle nested under BUNDLE_KEY, with the list itself stored under
 * DETECT_VIEW_CLASS_NAMES_KEY.
 */
package perf;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config2.ReactFeatureFlags;

public class LcpConfig {
  public static final String DETECT_VIEW_CLASS_NAMES_KEY = "LCPConfigDetectViewClassName";
  public static final String BUNDLE_KEY = "KDS-LCPConfig";

  public ArrayList<String> detectViewClassNames;

  public LcpConfig() {
    if (PatchProxy.applyVoid(this, LcpConfig.class, "1")) {
      return;
    }

    detectViewClassNames =
        new ArrayList<String>(Arrays.asList("RCTText", "RCTImageView", "RCTRawText"));
  }

  public static LcpConfig fromBundle(@Nullable Bundle lcpBundle) {
    Object result =
        PatchProxy.applyOneRefs(lcpBundle, null, LcpConfig.class, "2");
    if (result != PatchProxyResult.class) {
      return (LcpConfig) result;
    }

    LcpConfig config = new LcpConfig();

    // A null bundle, or one without the nested bundle or the list key, keeps the three default
    // names.
    if (lcpBundle == null) {
      return config;
    }

    if (lcpBundle.containsKey(BUNDLE_KEY)) {
      Bundle bundle = lcpBundle.getBundle(BUNDLE_KEY);
      if (bundle.containsKey(DETECT_VIEW_CLASS_NAMES_KEY)) {
        // The stored list replaces the defaults entirely rather than merging with them.
        config.detectViewClassNames = bundle.getStringArrayList(DETECT_VIEW_CLASS_NAMES_KEY);
      }
    }

    return config;
  }

  public static Bundle toBundle(
      @Nullable Bundle bundle, @NonNull List<String> detectViewClassNames) {
    Object result =
        PatchProxy.applyTwoRefs(
            bundle, detectViewClassNames, null, LcpConfig.class, "3");
    if (result != PatchProxyResult.class) {
      return (Bundle) result;
    }

    // With the scroll feature flag off, the input comes back unchanged, possibly null, and nothing
    // is written.
    if (!ReactFeatureFlags.enableScrollFeature) {
      return bundle;
    }

    if (bundle == null) {
      bundle = new Bundle();
    }

    Bundle lcpBundle = new Bundle();
    // The list is copied into a new ArrayList, so later changes to the caller's list are not
    // stored. Any existing nested bundle under BUNDLE_KEY is replaced.
    lcpBundle.putStringArrayList(
        DETECT_VIEW_CLASS_NAMES_KEY, new ArrayList<>(detectViewClassNames));
    bundle.putBundle(BUNDLE_KEY, lcpBundle);
    return bundle;
  }
}
