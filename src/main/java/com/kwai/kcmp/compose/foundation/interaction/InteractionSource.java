package com.kwai.kcmp.compose.foundation.interaction;

import androidx.compose.runtime.Stable;

import dw.Flow;

import org.jetbrains.annotations.NotNull;

@Stable
public interface InteractionSource {
  @NotNull
  Flow<Interaction> getInteractions();
}
