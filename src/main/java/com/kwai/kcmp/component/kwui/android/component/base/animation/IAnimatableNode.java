/*
 * Lets animation code reach a node's props and layout node through two accessors, both declared
 * non-null.
 */
package com.kwai.kcmp.component.kwui.android.component.base.animation;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps;
import com.kwai.kcmp.component.kwui.android.component.base.layout.KWUIBaseLayoutNode;

import org.jetbrains.annotations.NotNull;

public interface IAnimatableNode {

    @NotNull
    KWUIBaseProps getProps();

    @NotNull
    KWUIBaseLayoutNode getLayoutNode();
}
