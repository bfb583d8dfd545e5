/*
 * Applies Compose tree edits to a tree of KNode objects that hold DeclarativeBaseView values.
 * Inserts, moves and removes act on the current node, the parent the runtime has moved down to,
 * and each is handed to that KNode. After the base class's own end step, onEndChanges tells the
 * root's owner, if any, and then runs the hook given by the caller. The root passed in is kept as
 * node for getNode.
 */
package com.kwai.kcmp.compose;

import androidx.compose.runtime.AbstractApplier;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.functions.Function0;

import com.kwai.kcmp.compose.ui.node.KNode;
import com.kwai.kcmp.compose.ui.node.Owner;
import com.kwai.kcmp.core.base.DeclarativeBaseView;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public class KCMPApplier extends AbstractApplier<KNode<DeclarativeBaseView<?, ?>>> {
  public static final int $stable = 8;
  @NotNull
  private final KNode<DeclarativeBaseView<?, ?>> node;
  @NotNull
  private final Function0<Unit> onEndChanges;

  // Bit 2 of the mask means onEndChanges was omitted and the no-op default is used
  public KCMPApplier(KNode node, Function0 onEndChanges, int mask, DefaultConstructorMarker marker) {
    // Only bit value 2 is tested: with mask 0 the given onEndChanges is used as it is, and the
    // main constructor then rejects null.
    this(node, (mask & 2) != 0 ? (() -> defaultOnEndChanges()) : onEndChanges);
  }

  private static final Unit defaultOnEndChanges() {
    return Unit.INSTANCE;
  }

  @NotNull
  public final KNode<DeclarativeBaseView<?, ?>> getNode() {
    return this.node;
  }

  @Override
  public void move(int from, int to, int count) {
    if (PatchProxy.applyVoidIntIntInt(KCMPApplier.class, "4", this, from, to, count)) {
      return;
    }
    // Positions count among the children of the current node, not the root.
    getCurrent().move$compose_release(from, to, count);
  }

  @Override
  public void onClear() {
    if (PatchProxy.applyVoid(this, KCMPApplier.class, "5")) {
      return;
    }
    // The base class's clear sets current back to the root before calling this, so all of the
    // root's children are removed.
    getCurrent().removeAll$compose_release();
  }

  @Override
  public void onEndChanges() {
    if (PatchProxy.applyVoid(this, KCMPApplier.class, "1")) {
      return;
    }
    super.onEndChanges();
    // The owner is null when the root is not attached, and then only the caller's hook runs; the
    // owner is always told before that hook.
    Owner owner = ((KNode) getRoot()).getOwner$compose_release();
    if (owner != null) {
      owner.onEndApplyChanges();
    }
    this.onEndChanges.invoke();
  }

  @Override
  public void remove(int index, int count) {
    if (PatchProxy.applyVoidIntInt(KCMPApplier.class, "6", this, index, count)) {
      return;
    }
    getCurrent().removeAt$compose_release(index, count);
  }

  @Override
  public void insertBottomUp(int index, KNode<DeclarativeBaseView<?, ?>> instance) {
    if (PatchProxy.applyVoidIntObject(KCMPApplier.class, "2", this, index, instance)) {
      return;
    }
    Intrinsics.checkNotNullParameter(instance, "instance");
    getCurrent().insertAt$compose_release(index, instance);
  }

  @Override
  public void insertTopDown(int index, KNode<DeclarativeBaseView<?, ?>> instance) {
    if (PatchProxy.applyVoidIntObject(KCMPApplier.class, "3", this, index, instance)) {
      return;
    }
    Intrinsics.checkNotNullParameter(instance, "instance");
    getCurrent().insertTopDown(index, instance);
  }

  public KCMPApplier(@NotNull KNode<DeclarativeBaseView<?, ?>> node, @NotNull Function0<Unit> onEndChanges) {
    // The root also becomes the first current node, so edits start at the root until the runtime
    // moves down.
    super(node);
    Intrinsics.checkNotNullParameter(node, "node");
    Intrinsics.checkNotNullParameter(onEndChanges, "onEndChanges");
    this.node = node;
    this.onEndChanges = onEndChanges;
  }
}
