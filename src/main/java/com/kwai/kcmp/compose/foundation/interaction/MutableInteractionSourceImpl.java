/*
 * Backs a mutable interaction source with one MutableSharedFlow, created in the constructor and
 * only read afterwards. Both emit paths write to that flow, and getInteractions hands the same
 * flow to collectors, so anything one caller emits reaches every active collector. Each method
 * first asks PatchProxy, and any result other than PatchProxyResult.class is returned instead of
 * running the body.
 */
package com.kwai.kcmp.compose.foundation.interaction;

import androidx.compose.runtime.Stable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import kotlin.Unit;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

@Stable
public final class MutableInteractionSourceImpl implements MutableInteractionSource {
  @NotNull
  private MutableSharedFlow<Interaction> interactions;

  public MutableInteractionSourceImpl() {
    if (PatchProxy.applyVoid(this, MutableInteractionSourceImpl.class, "1")) {
      return;
    }
    // No replay, 16 extra buffer slots, oldest interactions dropped on overflow.
    this.interactions = SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.DROP_OLDEST);
  }

  @Override
  @Nullable
  public Object emit(@NotNull Interaction interaction, @NotNull Continuation<? super Unit> continuation) {
    Object result = PatchProxy.applyTwoRefs(interaction, continuation, this, MutableInteractionSourceImpl.class, "2");
    if (result != PatchProxyResult.class) {
      return result;
    }
    // The flow's emit either finishes or returns the suspension marker. The marker must be passed
    // back unchanged so that the caller suspends, and any other result is replaced by Unit.
    Object emit = getInteractions().emit(interaction, continuation);
    return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
  }

  @Override
  public boolean tryEmit(@NotNull Interaction interaction) {
    Object result = PatchProxy.applyOneRefs(interaction, this, MutableInteractionSourceImpl.class, "3");
    if (result != PatchProxyResult.class) {
      return ((Boolean) result).booleanValue();
    }
    Intrinsics.checkNotNullParameter(interaction, "interaction");
    // With DROP_OLDEST overflow, the flow makes room by discarding its oldest buffered interaction
    // instead of refusing the new one.
    return getInteractions().tryEmit(interaction);
  }

  @Override
  @NotNull
  public MutableSharedFlow<Interaction> getInteractions() {
    return this.interactions;
  }
}
