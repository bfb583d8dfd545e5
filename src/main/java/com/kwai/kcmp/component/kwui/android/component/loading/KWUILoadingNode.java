/*
 * Shadow-node type for the loading component that adds no behaviour of its own. Its constructor
 * passes the context, props, layout state and event emitter straight to KWUIShadowNode, so all
 * layout and event handling comes from that base class.
 */
package com.kwai.kcmp.component.kwui.android.component.loading;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps;
import com.kwai.kcmp.component.kwui.android.component.base.KWUIShadowNode;
import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter;
import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseState;

import org.jetbrains.annotations.NotNull;

public final class KWUILoadingNode extends KWUIShadowNode {
  public KWUILoadingNode(@NotNull Context context, @NotNull KWUIBaseProps props, @NotNull BaseState state, @NotNull KWUIEventEmitter eventEmitter) {
    super(context, props, state, eventEmitter);
  }
}
