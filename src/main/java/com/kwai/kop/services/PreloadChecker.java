/*
 * Answers yes or no to preloading a featId from a given KopPreloadSource.
 */
package com.kwai.kop.services;

import com.kwai.kop.model.KopPreloadSource;

import org.jetbrains.annotations.NotNull;

public interface PreloadChecker {
  boolean canPreload(@NotNull KopPreloadSource source, @NotNull String featId);
}
