/*
 * Records a named event together with its content, both given as non-null strings.
 */
package com.kwai.kop.services;

import org.jetbrains.annotations.NotNull;

public interface EventLogger {
  void logEvent(@NotNull String eventName, @NotNull String eventContent);
}
