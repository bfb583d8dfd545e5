/*
 * Supplies the node that KCMPScrollContentView.createShadowNode returns; it only builds a
 * KWUIViewNode from a context.
 */
package com.kwai.kcmp.core.render.android.expand.component.scroller;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.view.KWUIViewNode;

import org.jetbrains.annotations.NotNull;

// KCMPScrollContentView对应的ShadowNode
public final class KWUIScrollContentViewNode extends KWUIViewNode {

    public KWUIScrollContentViewNode(@NotNull Context context) {
        super(context, null, null, null, 14, null);
    }
}
