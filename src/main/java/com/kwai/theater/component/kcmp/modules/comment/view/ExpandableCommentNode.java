/*
 * Builds a KWUIShadowNode from a context, props, state and event emitter, passing all four
 * unchanged to the base class. The two mask-taking constructors fill in defaults first: bit 2
 * supplies new props, bit 4 a new BaseState and bit 8 a new emitter.
 */
package com.kwai.theater.component.kcmp.modules.comment.view;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIShadowNode;
import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 可展开评论组件的 ShadowNode。
 */
public final class ExpandableCommentNode extends KWUIShadowNode {
    
    /**
     * Example: mask 10 (bits 2 and 8) yields fresh props, the given state and a new emitter over
     * those fresh props. Bit 1 is never read, so the context is always used as passed.
     */
    public ExpandableCommentNode(Context context, ExpandableCommentProps props, BaseState state, ExpandableCommentEventEmitter eventEmitter, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? new ExpandableCommentProps(context) : props, state, eventEmitter, mask);
    }

    // Fills in the remaining defaults; a default event emitter shares the resolved props
    private ExpandableCommentNode(Context context, ExpandableCommentProps props, BaseState state, ExpandableCommentEventEmitter eventEmitter, int mask) {
        this(context, props, (mask & 4) != 0 ? new BaseState() : state, (mask & 8) != 0 ? new ExpandableCommentEventEmitter(props) : eventEmitter);
    }
    
    public ExpandableCommentNode(@NotNull Context context, @NotNull ExpandableCommentProps props, @NotNull BaseState state, @NotNull ExpandableCommentEventEmitter eventEmitter) {
        super(context, props, state, eventEmitter);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(props, "props");
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(eventEmitter, "eventEmitter");
    }
}
