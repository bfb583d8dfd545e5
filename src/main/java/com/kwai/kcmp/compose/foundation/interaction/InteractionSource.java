/*
 * Read-only side of a source: it exposes only the flow of interactions, for collectors.
 */
package com.kwai.kcmp.compose.foundation.interaction;

import androidx.compose.runtime.Stable;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

@Stable
public interface InteractionSource {
  @NotNull
  Flow<Interaction> getInteractions();
}
