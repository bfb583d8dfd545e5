/*
 * For one featId, supplies a list of PresetBundleInfo entries and a map from string keys to
 * integer versions; both results are non-null.
 */
package com.kwai.kop.services;

import com.kwai.kop.model.PresetBundleInfo;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface ResourceInfoProvider {
  @NotNull
  List<PresetBundleInfo> getResourceList(@NotNull String featId);

  @NotNull
  Map<String, Integer> getResourceVersions(@NotNull String featId);
}
