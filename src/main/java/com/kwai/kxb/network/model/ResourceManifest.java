/*
 * Gson model holding the bundle list parsed from the JSON key "bundles"; the list is nullable.
 */
package com.kwai.kxb.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ResourceManifest {
  /**
   * The JSON name is fixed by this annotation, so renaming the field does not change parsing.
   */
  @SerializedName("bundles")
  @Nullable public final List<BundleInfo> bundles;

  public ResourceManifest(boolean returnType, @Nullable List<BundleInfo> bundles) {
    this.bundles = bundles;
  }

  @Nullable
  public final List<BundleInfo> getBundles() {
    return this.bundles;
  }
}
