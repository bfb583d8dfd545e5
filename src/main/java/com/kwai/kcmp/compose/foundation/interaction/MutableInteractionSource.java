/*
 * Writable source: emit takes a Continuation and may return the coroutine suspension marker
 * instead of finishing, while tryEmit answers at once with a boolean.
 */
package com.kwai.kcmp.compose.foundation.interaction;

import androidx.compose.runtime.Stable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Stable
public interface MutableInteractionSource extends InteractionSource {
  @Nullable
  Object emit(@NotNull Interaction interaction, @NotNull Continuation<? super Unit> continuation);

  boolean tryEmit(@NotNull Interaction interaction);
}
