/*
 * Looks up configuration by path, either as a raw Gson JsonElement or converted to a caller-given
 * Type.
 */
package com.kwai.kop.services;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JsonConfigProvider {
  @Nullable
  JsonElement getJsonConfig(@NotNull String path, @Nullable JsonElement json);

  /**
   * The generic T ties the nullable last argument to the result type, and both may be null.
   */
  @Nullable
  <T> T getConfig(@NotNull String path, @NotNull Type type, @Nullable T t);
}
